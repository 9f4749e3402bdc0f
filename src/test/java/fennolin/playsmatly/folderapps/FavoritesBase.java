/*
 * Shared setup and helpers for Robolectric tests of favourites and the track menu. setUp registers
 * three videos through MediaVideoProvider, two in a Movies folder and one in Camera. The helpers
 * open the home screen on a drawer page, find rows in the page's list by title, open track menus
 * and the next started screens, and answer dialogs and spinners. They also read the favourite
 * table back through HDVideoMyProvider. Each screen is built from the intent the app started, so
 * every step follows the path a user's taps would take.
 */
package fennolin.playsmatly.folderapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import fennolin.playsmatly.folderapps.db.HDVideoMyProvider;
import fennolin.playsmatly.folderapps.db.HDVideoMySql;
import stubs.AppStart;
import stubs.MediaVideoProvider;

/** The media stand-in with three videos, and the steps a user takes, shared by the favourites and track menu tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class FavoritesBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ContentResolver cr;

    @Before
    public void setUp() throws Exception {
        // prepare returns the resolver that the videos and favourites are written to and read
        // from.
        cr = AppStart.prepare();
        String[][] files = {{"Movies", "Holiday"}, {"Movies", "Birthday"}, {"Camera", "Clip"}};
        for (String[] f : files) {
            MediaVideoProvider.add(cr, AppStart.video(f[0], f[1] + ".mp4", 1000), 60000, 96, 64);
        }
    }

    /** Favourites as the add screen stores them: title → playlist ("" for none). */
    protected void fav(String playlist, String... titles) {
        // An empty name creates no playlist; the titles are still added, with "" as their
        // playlist.
        if (!playlist.isEmpty()) {
            HDVideoMySql.createPlaylist(app, playlist);
        }
        for (String t : titles) {
            // Each title is resolved to a track from the video rows added in setUp.
            HDVideoMySql.addToPlaylist(app, AppStart.track(cr, t), playlist);
        }
    }

    protected Activity home(int page) {
        Activity a = Robolectric.buildActivity(HDVideoActivityHomeScreen_NewVid.class).setup().get();
        RecyclerView drawer = a.findViewById(R.id.drawerList);
        // Waiting for more than page children ensures the row exists before it is clicked. Page
        // numbers follow onNavigationDrawerItemSelected: 0 is videos, 3 is favourites and 5 is
        // settings.
        assertTrue(AppStart.settle(() -> drawer.getChildCount() > page, 3000));
        drawer.getChildAt(page).performClick();
        AppStart.settle();
        return a;
    }

    protected static String shown(Activity a) {
        AbsListView l = a.findViewById(R.id.grid);
        List<String> s = new ArrayList<>();
        // Only rows currently laid out are read, so the result lists what is on screen, for
        // example "Birthday,Clip,Holiday".
        for (int i = 0; i < l.getChildCount(); i++) {
            s.add(((TextView) l.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return String.join(",", s);
    }

    protected static void waitShown(Activity a, String titles) {
        // settle's outcome is ignored; the assertEquals then reports the titles actually shown.
        AppStart.settle(() -> titles.equals(shown(a)), 6000);
        assertEquals(titles, shown(a));
    }

    protected View row(Activity a, String title) {
        AbsListView l = a.findViewById(R.id.grid);
        for (int i = 0; i < l.getChildCount(); i++) {
            View r = l.getChildAt(i);
            if (title.equals(((TextView) r.findViewById(R.id.title)).getText().toString())) {
                return r;
            }
        }
        throw new AssertionError(title + " not in " + shown(a));
    }

    /** Taps the row's list item. */
    protected void tap(Activity a, String title) {
        AbsListView l = a.findViewById(R.id.grid);
        View r = row(a, title);
        // The click goes through the list's item listener with the row's position and id 0, as a
        // tap would.
        l.performItemClick(r, l.getPositionForView(r), 0);
    }

    protected Activity next() {
        // Reads the newest activity start recorded on the application and builds that class with
        // the same intent.
        Intent i = shadowOf(app).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The track menu of a row of the page. */
    protected Activity menu(Activity a, String title) {
        row(a, title).findViewById(R.id.menuButton).performClick();
        return next();
    }

    protected static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    /** Hands the finished screen's result back to the one that started it. */
    protected static void result(Activity caller, Activity done) {
        // Lets the caller's onActivityResult run with the finished screen's result code and data.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected static void ok(String text) {
        AlertDialog d = dialog();
        // With null, the title field is left as it is before OK is pressed.
        if (text != null) {
            ((EditText) d.findViewById(R.id.titleEdit)).setText(text);
        }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();
    }

    protected static void toast(int res) {
        String t = RuntimeEnvironment.getApplication().getString(res);
        // Waits up to 3 s for the toast, then asserts, so a wrong or missing toast fails with its
        // text.
        AppStart.settle(() -> t.equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals(t, ShadowToast.getTextOfLatestToast());
    }

    protected static String spinner(Activity a) {
        Spinner s = a.findViewById(R.id.spinnerPlaylist);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) {
            l.add((String) s.getItemAtPosition(i));
        }
        return String.join(",", l);
    }

    protected static void select(Activity a, int pos) {
        ((Spinner) a.findViewById(R.id.spinnerPlaylist)).setSelection(pos);
        AppStart.settle();
    }

    /** Favourite rows as "title:playlist", in table order. */
    protected String favs() {
        List<String> l = new ArrayList<>();
        try (Cursor c = cr.query(HDVideoMyProvider.FAVORITE_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                // Rows come in the order the provider returns them, for example
                // "Holiday:,Clip:Work".
                l.add(c.getString(c.getColumnIndex("track_name")) + ":" + c.getString(c.getColumnIndex("playlist_name")));
            }
        }
        return String.join(",", l);
    }

    protected Activity next(Activity a, int row) {
        // row is a view id in a; that view is clicked before the started screen is built.
        click(a, row);
        return next();
    }

    protected Activity homeVideos() {
        Activity home = home(0);
        // The Videos page lists all three setup videos in this order.
        waitShown(home, "Birthday,Clip,Holiday");
        return home;
    }
}
