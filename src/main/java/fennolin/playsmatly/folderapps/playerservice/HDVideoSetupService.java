/*
 * Background setup run from an IntentService, in three steps. It first caches a thumbnail PNG in
 * the private "covers" directory for each external video that has none yet. It then reloads the
 * app's favorites map from the provider, and finally trims the last-viewed history. A static
 * AtomicBoolean marks a pass in progress, and an intent that arrives while it is set is ignored.
 * Video names whose thumbnail could not be made go into the failure map taken from MyImageUtil,
 * which later passes consult so they skip those names.
 */
package fennolin.playsmatly.folderapps.playerservice;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import fennolin.playsmatly.folderapps.app.HDVideoMyApp;
import fennolin.playsmatly.folderapps.db.HDVideoMyProvider;
import fennolin.playsmatly.folderapps.playerutils.MyImageUtil;

public class HDVideoSetupService extends IntentService {
    private static final String TAG = "HDVideoSetupService";
    /**
     * Size limit for the last-viewed history, checked at the end of each pass.
     */
    public static final int VIEWED_VIDEO_MAX_ITEMS = 100;
    /**
     * Static, so isRunning reports it to other code. It is cleared at the end of a pass and in
     * onDestroy.
     */
    private static AtomicBoolean sIsRunning = new AtomicBoolean();
    HDVideoSetupService ctx;
    /**
     * Only the keys matter: a key is a video name whose thumbnail failed, and the value is always
     * mObject.
     */
    private ConcurrentHashMap<String, Object> failedImages;
    private File fileCacheDir;
    private Object mObject = new Object();
    private MyImageUtil myImageUtil;

    public HDVideoSetupService() {
        super(HDVideoSetupService.class.getSimpleName());
    }

    public HDVideoSetupService(String name) {
        super(HDVideoSetupService.class.getSimpleName());
    }

    /**
     * Asks only for the file path column of every external video. Each row has its own try, so one
     * bad video does not stop the rest.
     */
    private void initThumbsVideo() {
        Cursor cursor = ctx.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA},
                null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    initThumbVideo(path);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        // The cursor is also closed when it came back empty.
        if (cursor != null) {
            cursor.close();
        }
    }

    public void onCreate() {
        super.onCreate();
        ctx = this;
        myImageUtil = HDVideoMyApp.getInstance().getMyImageUtil();
        failedImages = myImageUtil.getFailedImages();
        // getDir creates the private directory if needed. Cached thumbnails live there under names
        // from MyImageUtil.getVideoFilename.
        fileCacheDir = getDir("covers", MODE_PRIVATE);
    }

    /**
     * The three steps run in order, each in its own try, so a failure in one still lets the next
     * run.
     */
    protected void onHandleIntent(Intent intent) {
        if (!sIsRunning.get()) {
            sIsRunning.set(true);
            try {
                initThumbsVideo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Cursor cursor = getContentResolver().query(HDVideoMyProvider.FAVORITE_URI, new String[]{"track_id", "type"},
                        null, null, null);
                HDVideoMyApp app = HDVideoMyApp.getInstance();
                // The map is emptied before reloading, so favorites removed from the provider
                // disappear. If the query then fails, the map stays empty.
                app.clearFavoriteMap();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        app.addToFavoriteMap(cursor.getString(cursor.getColumnIndex("track_id")),
                                cursor.getString(cursor.getColumnIndex("type")));
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ContentResolver contentResolver = getContentResolver();
                Cursor cursor = contentResolver.query(HDVideoMyProvider.LAST_VIEW_URI, new String[]{"_id"},
                        null, null, null);
                // Above VIEWED_VIDEO_MAX_ITEMS (100) rows the whole history is deleted, not only the
                // oldest rows: 101 rows become 0, and 100 are kept.
                if (cursor != null && cursor.getCount() > VIEWED_VIDEO_MAX_ITEMS) {
                    contentResolver.delete(HDVideoMyProvider.LAST_VIEW_URI, null, null);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sIsRunning.set(false);
        }
    }

    /**
     * Skips a video that failed before or whose cached file already exists, so each pass only
     * creates the missing thumbnails.
     */
    private void initThumbVideo(String path) throws Throwable {
        String name = MyImageUtil.getVideoFilename(path);
        if (failedImages.containsKey(name)) {
            Log.i("initThumb()", "fail");
            return;
        }
        File thumb = new File(fileCacheDir, name);
        if (thumb.exists()) {
            Log.i("initThumb()", "exist");
            return;
        }
        Bitmap bmpThumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        // A null thumbnail is recorded under the video's name, so later passes skip it while the
        // map still holds it.
        if (bmpThumb == null) {
            failedImages.put(name, this.mObject);
            return;
        }
        Log.i("initThumb()", "cahce data\n" + thumb.getAbsolutePath());
        cacheData(bmpThumb, thumb);
    }

    /**
     * Encodes the bitmap to PNG in memory, then writes the bytes to the file. PNG is lossless, so
     * the quality argument of 100 has no effect. If the file cannot be opened, the error is
     * printed and nothing is written.
     */
    public static void cacheData(Bitmap bmp, File file) throws Throwable {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        byte[] data = bytes.toByteArray();
        FileOutputStream fo = null;
        try {
            FileOutputStream fo2 = new FileOutputStream(file);
            try {
                fo2.write(data);
                if (fo2 != null) {
                    try {
                        fo2.flush();
                        fo2.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                fo = fo2;
                try {
                    e.printStackTrace();
                    // A part-written cover would be taken as done by later runs.
                    file.delete();
                    if (fo != null) {
                        try {
                            fo.flush();
                            fo.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                } catch (Throwable th) {
                    if (fo != null) {
                        try {
                            fo.flush();
                            fo.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                    throw th;
                }
            } catch (Throwable th2) {
                fo = fo2;
                if (fo != null) {
                    fo.flush();
                    fo.close();
                }
                throw th2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fo != null) {
                fo.flush();
                fo.close();
            }
        }
    }

    /**
     * Resolves a name inside the app's private files directory. The File is returned whether or
     * not it exists.
     */
    public File getFileInternal(String name) {
        return getBaseContext().getFileStreamPath(name);
    }

    /**
     * Returns null when the file is missing. Otherwise it decodes with the shared options from
     * MyImageUtil, and decodeFile itself returns null for data it cannot decode.
     */
    public static Bitmap retrieveData(File file) {
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath(), MyImageUtil.sBitmapOptionsCache);
        }
        return null;
    }

    public static boolean isRunning() {
        return sIsRunning.get();
    }

    /**
     * Clears the running flag so that a destroyed service does not block the next pass.
     */
    public void onDestroy() {
        sIsRunning.set(false);
        super.onDestroy();
    }
}
