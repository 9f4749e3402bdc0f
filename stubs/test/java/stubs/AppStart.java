/*
 * The start (stubs/, see README): runs the app under Robolectric, with the stand-ins, from its
 * launcher activity Adfirst, or from the activity named by -Dapp.activity. The media stand-in is
 * filled from -Dapp.videos, or from a small sample written under external storage; the app-grid
 * stand-in serves stubs/test/appgrid.json. It prints the text on the screen and writes
 * target/screen-<activity>.png. The static helpers are shared with the tests.
 */
package stubs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final String APP = "fennolin.playsmatly.folderapps.";

    /** Runs the main looper's due tasks until until() holds or timeoutMs passes; returns until(). */
    public static boolean settle(BooleanSupplier until, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Frames and delayed posts are due on the looper's clock, so it is moved on too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (until.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Lets background work and the main looper run for a while. */
    public static void settle() {
        settle(() -> false, 300);
    }

    /** A file of the given size under external storage, e.g. video("Movies", "Trip.mp4", 2000). */
    public static File video(String folder, String name, int size) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /** Gives Robolectric's MediaMetadataRetriever a frame of this colour for the file. */
    public static void frame(File file, int color) {
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        Bitmap bmp = Bitmap.createBitmap(96, 64, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "96");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        // ThumbnailUtils reads the duration and takes the frame at its middle.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(source, 1_000_000L, bmp);
    }

    /** The media stand-in and Picasso's provider, set up as the device would have them. */
    public static ContentResolver prepare() {
        MediaVideoProvider.register();
        Robolectric.setupContentProvider(PicassoProvider.class);
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** The sample: Movies/Holiday, Movies/Birthday and Camera/Clip, of 1, 2 and 3 minutes. */
    public static File[] sample(ContentResolver resolver) throws IOException {
        File[] files = {video("Movies", "Holiday.mp4", 3000), video("Movies", "Birthday.mp4", 1000),
                video("Camera", "Clip.mp4", 2000)};
        for (int i = 0; i < files.length; i++) {
            MediaVideoProvider.add(resolver, files[i], 60000L * (i + 1), 96, 64);
        }
        return files;
    }

    /** The video of the media stand-in with this title, or null when there is none. */
    public static HDVideoTrack track(ContentResolver resolver, String title) {
        for (HDVideoTrack t : tracks(resolver)) {
            if (t.getTitle().equals(title)) {
                return t;
            }
        }
        return null;
    }

    /** Every video of the media stand-in as a track, in title order. */
    public static ArrayList<HDVideoTrack> tracks(ContentResolver resolver) {
        ArrayList<HDVideoTrack> tracks = new ArrayList<>();
        try (Cursor c = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "title")) {
            while (c.moveToNext()) {
                HDVideoTrack t = new HDVideoTrack();
                t.setId(c.getString(c.getColumnIndex("_id")));
                t.setTitle(c.getString(c.getColumnIndex("title")));
                t.setPath(c.getString(c.getColumnIndex("_data")));
                t.setChannelId(c.getString(c.getColumnIndex("bucket_id")));
                t.setChannelTitle(c.getString(c.getColumnIndex("bucket_display_name")));
                t.setType("media");
                tracks.add(t);
            }
        }
        return tracks;
    }

    /** Runs the intent services the app has started, as the device would; Robolectric only records them. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws ClassNotFoundException {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends IntentService> cls = (Class<? extends IntentService>) Class.forName(started.getComponent().getClassName());
            Robolectric.buildIntentService(cls, started).create().handleIntent().destroy();
        }
    }

    /** The text of every shown TextView below view, one a line. */
    public static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(screenText(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void start() throws Exception {
        ContentResolver resolver = prepare();
        String videos = System.getProperty("app.videos", "");
        if (videos.isEmpty()) {
            int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
            File[] sample = sample(resolver);
            for (int i = 0; i < sample.length; i++) {
                frame(sample[i], colors[i]);
            }
        } else {
            MediaVideoProvider.scan(resolver, new File(videos));
        }
        AppGridServer server = new AppGridServer(AppGridServer.SAMPLE).useAsProxy();
        try {
            String name = System.getProperty("app.activity", "Adfirst");
            // A name inside the app's package, e.g. app.HDVideoActivitySettings, or a full one.
            Class<?> found;
            try {
                found = Class.forName(APP + name);
            } catch (ClassNotFoundException e) {
                found = Class.forName(name);
            }
            Class<? extends Activity> cls = found.asSubclass(Activity.class);
            ArrayList<HDVideoTrack> tracks = tracks(resolver);
            // Screens opened from a row get that row's video, as the lists hand it on.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                    .putParcelableArrayListExtra("EXTRA_VIDEOS", tracks).putExtra("EXTRA_POSITION", 0);
            if (!tracks.isEmpty()) {
                intent.putExtra("EXTRA_TRACK", (Parcelable) tracks.get(0));
            }
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            runStartedServices();
            settle(() -> false, 1500);
            View decor = activity.getWindow().getDecorView();
            System.out.println("=== " + tracks.size() + " " + cls.getSimpleName() + (activity.isFinishing() ? " (finished)" : "") + "\n" + screenText(decor));
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/screen-" + cls.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            System.out.println("=== screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
