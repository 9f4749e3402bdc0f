/*
 * Robolectric tests of the video player and the ways into it: taps on home-screen pages, track
 * completion, the track menu, the volume bar, and handing the file to another app when the in-app
 * player is off. setUp prepares a content resolver, adds the sample media and reads it back as
 * tracks. home() builds the home screen and keeps it in the home field, which tap() reads, so
 * tap() must follow home(). plays() checks a started intent's target and list, opens the player
 * with it, and waits until that track's id appears in the last-viewed table.
 */
package fennolin.playsmatly.folderapps.playervideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stubs.AppStart.settle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fennolin.playsmatly.folderapps.HDVideoActivityBase_NewVid;
import fennolin.playsmatly.folderapps.HDVideoActivityHomeScreen_NewVid;
import fennolin.playsmatly.folderapps.HDVideoMenuActivitymain_NewVid;
import fennolin.playsmatly.folderapps.R;
import fennolin.playsmatly.folderapps.db.HDVideoMyProvider;
import fennolin.playsmatly.folderapps.db.HDVideoMySql;
import fennolin.playsmatly.folderapps.playermodel.HDVideoConstant;
import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;
import fennolin.playsmatly.folderapps.playerutils.MyUtils;
import stubs.AppStart;
import stubs.MediaVideoProvider;

@RunWith(RobolectricTestRunner.class)
public class HDVideoActivityVideoPlayerTest {

    /**
     * Robolectric's application, used as the context for preferences, intents and strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentResolver cr;
    private ArrayList<HDVideoTrack> tracks; // Birthday, Clip, Holiday
    /**
     * The home screen built most recently by home(); tap() clicks and reads intents on it.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        cr = AppStart.prepare();
        AppStart.sample(cr);
        tracks = AppStart.tracks(cr);
    }

    private Activity home(int page) {
        // The saved page index decides which page the home screen opens on; in these tests page 2
        // lists the tracks played and page 3 the favourites.
        MyUtils.putGlobalPrefInt(app, HDVideoConstant.PREF_LAST_OPSEN_PAGE, page);
        return home = Robolectric.buildActivity(HDVideoActivityHomeScreen_NewVid.class).setup().get();
    }

    /** Taps a row of the page's list once it shows count rows; returns what it started. */
    private Intent tap(int row, int count) {
        // A one-element array lets the lambda store the grid it finds, since a lambda can't assign
        // a local variable.
        AbsListView[] g = new AbsListView[1];
        // Loading is asynchronous, so this waits up to 5000 for the grid to exist and show exactly
        // count rows, failing otherwise.
        assertTrue(settle(() -> (g[0] = home.findViewById(R.id.grid)) != null && g[0].getCount() == count, 5000));
        g[0].performItemClick(g[0].getChildAt(row), row, g[0].getItemIdAtPosition(row));
        // Null when the tap started nothing, as when the tapped file is missing.
        return shadowOf(home).getNextStartedActivity();
    }

    private List<String> titles(Intent i) {
        List<String> t = new ArrayList<>();
        // The explicit type argument is needed because getParcelableArrayListExtra is generic in
        // its element type.
        for (HDVideoTrack v : i.<HDVideoTrack>getParcelableArrayListExtra("EXTRA_VIDEOS")) {
            t.add(v.getTitle());
        }
        return t;
    }

    private HDVideoTrack track(String title) {
        return AppStart.track(cr, title);
    }

    private Activity player(Intent i) {
        // The intent goes into the build, so the player sees its extras while it is created.
        return Robolectric.buildActivity(HDVideoActivityVideoPlayer.class, i).setup().get();
    }

    private Activity player(int pos, ArrayList<HDVideoTrack> list) {
        // The player gets the whole list plus the index to start at; player(1, tracks) starts on
        // Clip.
        return player(new Intent(app, HDVideoActivityVideoPlayer.class)
                .putParcelableArrayListExtra("EXTRA_VIDEOS", list).putExtra("EXTRA_POSITION", pos));
    }

    private ShadowVideoView video(Activity p) {
        return shadowOf((VideoView) p.findViewById(R.id.videoView));
    }

    /** The intent plays title in the player, with list behind it; title lands in last watched. */
    private void plays(Intent i, String title, String... list) {
        assertEquals(HDVideoActivityVideoPlayer.class.getName(), i.getComponent().getClassName());
        assertEquals(Arrays.asList(list), titles(i));
        Activity p = player(i);
        assertEquals(track(title).getPath(), video(p).getVideoPath());
        assertEquals(title, ((TextView) p.findViewById(R.id.title)).getText().toString());
        // The last-viewed write is asynchronous, so this waits up to 3000 for the id to appear.
        assertTrue(settle(() -> lastViewed().contains(track(title).getId()), 3000));
    }

    private List<String> lastViewed() {
        List<String> ids = new ArrayList<>();
        // try-with-resources closes the cursor; each row's track_id is collected in query order.
        try (Cursor c = cr.query(HDVideoMyProvider.LAST_VIEW_URI, null, null, null, null)) {
            while (c.moveToNext()) ids.add(c.getString(c.getColumnIndex("track_id")));
        }
        return ids;
    }

    @Test
    public void tapOnMediaPagesPlaysTheRowWithThePageBehindIt() {
        home(0);
        // The all-media page shows three rows; row 1 is Clip, with all three tracks behind it.
        plays(tap(1, 3), "Clip", "Birthday", "Clip", "Holiday");

        home(1);
        Spinner folders = home.findViewById(R.id.spinner);
        // The folder spinner fills asynchronously; once it holds three entries the "Movies" one is
        // selected, leaving two rows.
        assertTrue(settle(() -> folders.getCount() == 3, 5000));
        for (int i = 0; i < 3; i++) {
            if ("Movies".equals(folders.getItemAtPosition(i))) folders.setSelection(i);
        }
        plays(tap(1, 2), "Birthday", "Holiday", "Birthday");

        home(4);
        ((TextView) home.findViewById(R.id.autocomplete)).setText("day");
        home.findViewById(R.id.searchButton).performClick();
        plays(tap(0, 2), "Holiday", "Holiday", "Birthday");

        home(2); // holds the three played above
        // Most recent first: Holiday, Birthday, Clip, so row 2 is Clip, the first one played.
        plays(tap(2, 3), "Clip", "Holiday", "Birthday", "Clip");
    }

    @Test
    public void tapOnFavouritesPlaysTheRowWithTheFavouritesBehindIt() {
        // Both tracks go into the "Trip" playlist, so the favourites page shows two rows, with
        // Clip in row 1.
        HDVideoMySql.addToPlaylist(app, track("Holiday"), "Trip");
        HDVideoMySql.addToPlaylist(app, track("Clip"), "Trip");
        home(3);
        plays(tap(1, 2), "Clip", "Holiday", "Clip");
    }

    @Test
    public void completionPlaysNextOnlyWithSwitchOnAndEmptyListCloses() {
        Activity p = player(1, tracks);
        // Completion is fired by hand with a null player; from Clip (index 1) it moves on to
        // Holiday (index 2) without finishing.
        video(p).getOnCompletionListener().onCompletion(null);
        assertEquals(track("Holiday").getPath(), video(p).getVideoPath());
        assertEquals("Holiday", ((TextView) p.findViewById(R.id.title)).getText().toString());
        assertFalse(p.isFinishing());
        // Holiday is the last entry, so a second completion closes the player.
        video(p).getOnCompletionListener().onCompletion(null);
        assertTrue(p.isFinishing());

        // A static flag: with it off, completion closes the player even when tracks follow.
        HDVideoActivityBase_NewVid.switchToNextVideo = false;
        p = player(0, tracks);
        video(p).getOnCompletionListener().onCompletion(null);
        assertTrue(p.isFinishing());

        // An empty list closes the player at once.
        assertTrue(player(0, new ArrayList<>()).isFinishing());
    }

    @Test
    public void menuButtonOpensTrackMenuWithoutOpen() {
        // EXTRA_FROM_LAST_VIEW is set on the player so the test can check that it is passed on to
        // the menu.
        Activity p = player(new Intent(app, HDVideoActivityVideoPlayer.class).putParcelableArrayListExtra("EXTRA_VIDEOS", tracks)
                .putExtra("EXTRA_POSITION", 1).putExtra("EXTRA_FROM_LAST_VIEW", true));
        p.findViewById(R.id.menuButton).performClick();
        Intent m = shadowOf(p).getNextStartedActivity();
        assertEquals(HDVideoMenuActivitymain_NewVid.class.getName(), m.getComponent().getClassName());
        assertEquals(track("Clip").getId(), m.<HDVideoTrack>getParcelableExtra("EXTRA_TRACK").getId());
        assertTrue(m.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false));
        Activity menu = Robolectric.buildActivity(HDVideoMenuActivitymain_NewVid.class, m).setup().get();
        // The open option is hidden in a menu reached from the player.
        assertEquals(View.GONE, menu.findViewById(R.id.menuOpenVideo).getVisibility());
    }

    @Test
    public void volumeBarLevelIsAppliedAndKeptForTheNextVideo() {
        Activity p = player(0, tracks);
        MediaPlayer first = new MediaPlayer();
        video(p).getOnPreparedListener().onPrepared(first);
        // Before any touch, the prepared player is at full volume.
        assertEquals(1f, shadowOf(first).getLeftVolume(), 0);

        View bar = p.findViewById(R.id.volumeBar);
        // The bar needs a laid-out height before a touch position can map to a level.
        assertTrue(settle(() -> bar.getHeight() > 0, 2000));
        long t = SystemClock.uptimeMillis();
        // A touch a quarter of the way down the bar sets 0.75; a height of 400 gives y 100 and
        // progress 75.
        float y = bar.getHeight() / 4f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals(0.75f, shadowOf(first).getLeftVolume(), 0);
        assertEquals(0.75f, shadowOf(first).getRightVolume(), 0);
        // Counts start and stop calls; one DOWN/UP pair must give exactly one of each.
        int[] tracking = new int[2];
        ((SeekBar) bar).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar s) {
                tracking[0]++;
            }

            public void onStopTrackingTouch(SeekBar s) {
                tracking[1]++;
            }
        });
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        assertArrayEquals(new int[]{1, 1}, tracking);

        Activity p2 = player(1, tracks);
        // The level is kept, so a new player's bar opens at 75 and a newly prepared player gets
        // 0.75.
        assertEquals(75, ((SeekBar) p2.findViewById(R.id.volumeBar)).getProgress());
        MediaPlayer next = new MediaPlayer();
        video(p2).getOnPreparedListener().onPrepared(next);
        assertEquals(0.75f, shadowOf(next).getLeftVolume(), 0);
    }

    @Test
    public void inAppPlayerOffSendsTheFileToAnotherApp() throws Exception {
        // With the in-app player off, a tap sends a VIEW intent for the file instead of opening
        // the player.
        HDVideoActivityBase_NewVid.useInAppPlayer = false;
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.Play");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataType("video/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, f);
        home(0);
        // Row 2 is Holiday; it goes out as a file URI typed video/mp4.
        Intent i = tap(2, 3);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.fromFile(new File(track("Holiday").getPath())), i.getData());
        assertEquals("video/mp4", i.getType());
    }

    @Test
    public void inAppPlayerOffGivesAMessageForEachFailure() {
        HDVideoActivityBase_NewVid.useInAppPlayer = false;
        // Clip's file is deleted, so its row leads to the not-found message.
        assertTrue(new File(track("Clip").getPath()).delete());
        // Write-only to everyone, root included (root reads any plain file).
        MediaVideoProvider.add(cr, new File("/proc/sys/vm/drop_caches"), 1000, 96, 64);
        home(0);
        // The added entry makes four rows, and the tap on the missing file starts nothing.
        assertNull(tap(1, 4));
        assertEquals(app.getString(R.string.msg_file_not_found), ShadowToast.getTextOfLatestToast());
        // The added entry gives the cannot-open message, while a readable file with no registered
        // viewer gives the no-app message.
        tap(3, 4);
        assertEquals(app.getString(R.string.msg_cannot_open_file), ShadowToast.getTextOfLatestToast());
        tap(2, 4);
        assertEquals(app.getString(R.string.msg_no_app_to_launch_file), ShadowToast.getTextOfLatestToast());
    }
}
