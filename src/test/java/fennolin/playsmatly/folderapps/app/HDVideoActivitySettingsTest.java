/*
 * Robolectric tests that drive the settings screen through its preference list, then check the
 * static flags on the base activity, the layout summary, and which activity is started on leaving
 * or going back. open() builds a fresh controller and settles pending work. list(), row(), tap()
 * and leave() all read that controller, so they only work after open(). A test may call open()
 * several times, and each call replaces the controller.
 */
package fennolin.playsmatly.folderapps.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import fennolin.playsmatly.folderapps.Adfirst;
import fennolin.playsmatly.folderapps.HDVideoActivityBase_NewVid;
import fennolin.playsmatly.folderapps.HDVideoActivityHomeScreen_NewVid;
import stubs.AppStart;

@RunWith(RobolectricTestRunner.class)
public class HDVideoActivitySettingsTest {

    private ActivityController<HDVideoActivitySettings> controller;

    @Before
    public void setUp() {
        // The field is static, so a value left by an earlier test would otherwise carry into this
        // one.
        ReflectionHelpers.setStaticField(HDVideoActivitySettings.class, "isAppRestart", false);
    }

    private HDVideoActivitySettings open() {
        // setup() runs the activity up to resumed and visible, and settle() then lets queued work
        // finish before any row is read.
        controller = Robolectric.buildActivity(HDVideoActivitySettings.class).setup();
        AppStart.settle();
        return controller.get();
    }

    /** The settings fragment's list (the activity's own headers list holds the same id). */
    private ListView list() {
        return controller.get().getFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(android.R.id.list);
    }

    /** The row of the preference with this key. */
    private int row(String key) {
        ListView list = list();
        // Linear scan over the adapter's items, each cast to Preference, so every row in the list
        // must be a Preference.
        for (int i = 0; i < list.getCount(); i++) {
            if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
                return i;
            }
        }
        // A missing key fails the test with the key as its message instead of returning a bad
        // index.
        throw new AssertionError(key);
    }

    private void tap(String key) {
        int i = row(key);
        // The row index also serves as the item id, and no child view is passed, so the click goes
        // straight to the list's item-click handling.
        list().performItemClick(null, i, i);
    }

    private void chooseLayout(int entry) {
        tap("layout");
        // Tapping "layout" opens a choice dialog; settling first makes it the latest dialog before
        // an entry is clicked, and settling again lets the choice be applied.
        AppStart.settle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        AppStart.settle();
    }

    /** Leaves the screen; returns the activity it started on leaving, if any. */
    private Intent leave() {
        // The full teardown runs so that anything started while leaving is recorded;
        // getNextStartedActivity gives null when nothing was started.
        controller.pause().stop().destroy();
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void eachOptionChangesItsFlag() {
        open();
        tap("sleep_mode_off");
        tap("switch_to_next_video");
        tap("portrait_mode_off");
        tap("main_video_viewer");
        // Entry 2 is expected to set layoutMode to 2 and the summary to "Grid, 3 columns".
        chooseLayout(2);
        assertTrue(HDVideoActivityBase_NewVid.keepScreenOn);
        assertFalse(HDVideoActivityBase_NewVid.switchToNextVideo);
        assertTrue(HDVideoActivityBase_NewVid.lockOrientation);
        assertFalse(HDVideoActivityBase_NewVid.useInAppPlayer);
        assertEquals(2, HDVideoActivityBase_NewVid.layoutMode);
        ListView list = list();
        assertEquals("Grid, 3 columns", ((Preference) list.getItemAtPosition(row("layout"))).getSummary());
    }

    @Test
    public void layoutPortraitAndScreenOptionsRestartTheAppOnLeavingAndOnlyThose() {
        // Only these keys should restart the app; each round first taps the other two options and
        // checks that leaving then starts nothing.
        String[] restarting = {"portrait_mode_off", "sleep_mode_off", "layout"};
        for (String key : restarting) {
            open();
            tap("main_video_viewer");
            tap("switch_to_next_video");
            // The key is the assertion message, so a failure names the round it came from.
            assertNull(key, leave());
            open();
            // The layout changes through its dialog rather than by a tap on the row.
            if (key.equals("layout")) {
                chooseLayout(1);
            } else {
                tap(key);
            }
            Intent restart = leave();
            // A restart shows up as an intent for Adfirst.
            assertEquals(Adfirst.class.getName(), restart.getComponent().getClassName());
        }
    }

    @Test
    public void backOpensTheHomeScreen() {
        open().onBackPressed();
        assertEquals(HDVideoActivityHomeScreen_NewVid.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAndRateSendTheirIntents() {
        String store = "https://market.android.com/details?id=fennolin.playsmatly.folderapps";
        open();
        tap("share_app");
        // getNextStartedActivity takes the started intents in order, so the share chooser is read
        // before the rate tap.
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and both share text and rate data
        // carry the same store URL.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));
        tap("rate_app");
        Intent rate = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());
    }
}
