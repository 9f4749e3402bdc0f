/*
 * Maps audio album ids and video paths to PNG file names inside the app-private "covers"
 * directory, and loads an existing file into an ImageView through Picasso. A name present in the
 * failedImages map is skipped; callers reach that map through getFailedImages. The constructor
 * must run first, since it creates the map and resolves the directory that getFileCovers builds
 * paths in.
 */
package fennolin.playsmatly.folderapps.playerutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import fennolin.playsmatly.folderapps.R;

public class MyImageUtil {
    private Bitmap defaultBitmap;
    private Context context;
    /**
     * Static, so every constructor call rewrites the same options object shared by all instances.
     */
    public static BitmapFactory.Options sBitmapOptionsCache = new BitmapFactory.Options();
    private ConcurrentHashMap<String, Object> failedImages;
    private File fileCacheDir;

    public File getFileCovers(String bitmapFilename) {
        return new File(fileCacheDir, bitmapFilename);
    }
    public ConcurrentHashMap<String, Object> getFailedImages() {
        return failedImages;
    }

    public static String getAudioFilename(long albumId) {
        return getAudioFilename(String.valueOf(albumId));
    }

    public MyImageUtil(Context context) {
        sBitmapOptionsCache.inPreferredConfig = Bitmap.Config.ARGB_8888;
        sBitmapOptionsCache.inDither = false;
        failedImages = new ConcurrentHashMap<>();
        this.context = context;
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.drop_shadow_image,
                sBitmapOptionsCache);
        fileCacheDir= context.getDir("covers", Context.MODE_PRIVATE);
    }



    public static String getAudioFilename(String albumId) {
        return "audio_" + albumId + ".png";
    }

    public static String getVideoFilename(String path) {
        // Uses the path's hashCode, so one path always gives the same cover name.
        return "video_" + path.hashCode() + ".png";
    }

    public void loadImageLocalVideo(String path,ImageView imageView) {
        if (path != null) {
          loadImageLocal(getVideoFilename( path), imageView);
        }
    }

    public void loadImageLocal(String filename,ImageView imageView) {
        if (!failedImages.containsKey(filename)) {
            File file = getFileCovers(filename);
            // When the file is missing or unreadable nothing is loaded, and the view keeps its
            // current image.
            if (file.exists() && file.canRead()) {
                Picasso.get().load("file:///" + file.getAbsolutePath()).into(imageView);
            }
        }
    }
}
