/*
 * Drives the home screen activity under Robolectric against four videos registered in setUp. It
 * checks the drawer pages, sorting, the layout setting, playback intents, folders, the
 * interstitial counter, search, voice search and the setup service. Each test calls start to build
 * the activity, then reads the page's grid through its CursorAdapter. titles joins that cursor's
 * title column with commas, and expect polls this text because loaders deliver on their own
 * schedule. Tests of what persists destroy the controller and call start again, so they depend on
 * state that outlives the activity.
 */
package fennolin.playsmatly.folderapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import fennolin.playsmatly.folderapps.app.HDVideoActivitySettings;
import fennolin.playsmatly.folderapps.app.HDVideoMyApp;
import fennolin.playsmatly.folderapps.db.HDVideoMyProvider;
import fennolin.playsmatly.folderapps.playerfragment.HDVidFragment_Favorite;
import fennolin.playsmatly.folderapps.playerfragment.HDVideoVidMainCategories;
import fennolin.playsmatly.folderapps.playerfragment.HDVideoVidMainLastView;
import fennolin.playsmatly.folderapps.playerfragment.HDVideoVidMainSearch;
import fennolin.playsmatly.folderapps.playerfragment.HDVideoVidMainVideos;
import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;
import fennolin.playsmatly.folderapps.playerservice.HDVideoSetupService;
import fennolin.playsmatly.folderapps.playervideo.HDVideoActivityVideoPlayer;
import stubs.AppStart;
import stubs.MediaVideoProvider;

@RunWith(RobolectricTestRunner.class)
public class HDVideoActivityHomeScreen_NewVidTest {

    // Alpha, Charlie in Movies; Bravo, Delta in Camera. Each sort key gives another order.
    private static final String[] NAMES = {"Alpha", "Bravo", "Charlie", "Delta"};
    /**
     * Entry i belongs to NAMES[i]: size in bytes, days past the base time, and duration in
     * seconds; each key orders the four videos differently.
     */
    private static final int[] SIZE = {2000, 1000, 4000, 3000}, DAY = {2, 4, 1, 3}, SECONDS = {40, 10, 30, 20};
    /**
     * Kept for the cover checks and the path check on the track menu.
     */
    private final File[] files = new File[4];
    private ContentResolver resolver;
    /**
     * Kept so tests can pause, stop and destroy the activity and then start a new one.
     */
    private ActivityController<HDVideoActivityHomeScreen_NewVid> controller;
    private HDVideoActivityHomeScreen_NewVid home;

    @Before
    public void setUp() throws Exception {
        resolver = AppStart.prepare();
        for (int i = 0; i < 4; i++) {
            // Even indexes go in Movies and odd ones in Camera, so Alpha and Charlie share a
            // folder, as do Bravo and Delta.
            files[i] = AppStart.video(i % 2 == 0 ? "Movies" : "Camera", NAMES[i] + ".mp4", SIZE[i]);
            // The base time plus DAY[i] whole days of 86,400,000 ms, so Charlie (day 1) is the
            // oldest and Bravo (day 4) the newest.
            files[i].setLastModified(1_600_000_000_000L + DAY[i] * 86_400_000L);
            // Registers the file with the provider, with its duration in milliseconds, e.g. 40000
            // for Alpha.
            MediaVideoProvider.add(resolver, files[i], SECONDS[i] * 1000L, 96, 64);
        }
    }

    private void start() {
        controller = Robolectric.buildActivity(HDVideoActivityHomeScreen_NewVid.class).setup();
        home = controller.get();
        // The settle result is not asserted; start only waits until the first page has a cursor.
        AppStart.settle(() -> titles() != null, 5000);
    }

    /** Taps drawer row pos, as the user does, and lets the page in. */
    private void open(int pos) {
        drawerRow(pos).performClick();
        // The fragment swap is applied right away, so page() sees the new fragment.
        home.getSupportFragmentManager().executePendingTransactions();
    }

    private View drawerRow(int pos) {
        RecyclerView list = home.findViewById(R.id.drawerList);
        // This throws a NullPointerException if the row has no view holder yet.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private Fragment page() {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private AbsListView grid() {
        return home.findViewById(R.id.grid);
    }

    /** The titles of the shown list, or null until its loader has delivered. */
    private String titles() {
        AbsListView grid = grid();
        // Null covers both a page not yet inflated and an adapter still waiting for its cursor.
        Cursor c = grid == null ? null : ((CursorAdapter) grid.getAdapter()).getCursor();
        return c == null ? null : join(c);
    }

    private static String join(Cursor c) {
        StringBuilder sb = new StringBuilder();
        // moveToPosition(-1) rewinds, so the whole cursor is read even after an earlier pass; an
        // empty cursor gives the empty string.
        for (c.moveToPosition(-1); c.moveToNext(); ) {
            sb.append(sb.length() > 0 ? "," : "").append(c.getString(c.getColumnIndex("title")));
        }
        return sb.toString();
    }

    private void expect(String titles) {
        // Polls first and then asserts, so a timeout fails showing both the expected and the
        // actual text.
        AppStart.settle(() -> titles.equals(titles()), 5000);
        assertEquals(titles, titles());
    }

    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void drawerOpensEachPageAndTheLastOpenedComesBack() {
        start();
        // Drawer rows 0 to 4 open these pages in order, and row 5 opens the settings activity.
        Class<?>[] pages = {HDVideoVidMainVideos.class, HDVideoVidMainCategories.class, HDVideoVidMainLastView.class,
                HDVidFragment_Favorite.class, HDVideoVidMainSearch.class};
        assertEquals(pages[0], page().getClass());
        // The loop walks backwards, so each row replaces a different page than the one it opened
        // first.
        for (int i = pages.length - 1; i >= 0; i--) {
            open(i);
            assertEquals(pages[i], page().getClass());
            final int pos = i;
            // The selected state follows the click, so it is awaited before it is asserted.
            AppStart.settle(() -> drawerRow(pos).isSelected(), 2000);
            assertTrue(drawerRow(i).isSelected());
        }
        // Categories was the last page opened from the drawer, and a new activity comes back to
        // it; opening settings does not change that.
        open(1);
        open(5);
        assertEquals(HDVideoActivitySettings.class.getName(), next().getComponent().getClassName());
        controller.pause().stop().destroy();
        start();
        assertEquals(HDVideoVidMainCategories.class, page().getClass());
    }

    @Test
    public void allVideosSortsByEachOrderOfTheSpinnerAndKeepsIt() {
        // The orders run in pairs: name ascending and descending, modified date descending and
        // ascending, duration ascending and descending, size ascending and descending. For
        // example, sizes 1000, 2000, 3000 and 4000 give Bravo, Alpha, Delta, Charlie.
        String[] orders = {"Alpha,Bravo,Charlie,Delta", "Delta,Charlie,Bravo,Alpha", "Bravo,Delta,Alpha,Charlie",
                "Charlie,Alpha,Delta,Bravo", "Bravo,Delta,Charlie,Alpha", "Alpha,Charlie,Delta,Bravo",
                "Bravo,Alpha,Delta,Charlie", "Charlie,Delta,Alpha,Bravo"};
        start();
        Spinner spinner = home.findViewById(R.id.spinner);
        assertEquals(8, spinner.getCount());
        Cursor shown = null;
        for (int i = 0; i < 8; i++) {
            spinner.setSelection(i);
            expect(orders[i]);
            // The replaced sort page's loader is dropped, and with it the cursor it showed.
            assertTrue(shown == null || shown.isClosed());
            // This cursor is kept so the next pass can check that replacing the sort page closed
            // it.
            shown = ((CursorAdapter) grid().getAdapter()).getCursor();
        }
        // The date-ascending order is still shown after the activity is rebuilt, so the chosen
        // sort is kept.
        spinner.setSelection(3);
        expect(orders[3]);
        controller.pause().stop().destroy();
        start();
        expect(orders[3]);
    }

    @Test
    public void listOrGridFollowsTheLayoutSetting() {
        for (int layout = 0; layout < 4; layout++) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("layout", String.valueOf(layout)).commit();
            // The application's onCreate runs again after the preference changes and before the
            // activity is built.
            RuntimeEnvironment.getApplication().onCreate();
            start();
            expect("Alpha,Bravo,Charlie,Delta");
            // Layout 0 is a list, and layout n from 1 to 3 is a grid of n + 1 columns; for
            // example, 3 gives 4.
            if (layout == 0) {
                assertTrue(grid() instanceof ListView);
            } else {
                assertEquals(layout + 1, ((GridView) grid()).getNumColumns());
            }
            AppStart.settle(() -> grid().getChildCount() > 0, 2000);
            // The list row lies across, the grid row stands up.
            assertEquals(layout == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL,
                    ((LinearLayout) grid().getChildAt(0)).getOrientation());
            // Each pass is destroyed, so the next layout builds a fresh activity.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aTapPlaysTheListAndLastWatchedListsWhatWasPlayed() {
        start();
        expect("Alpha,Bravo,Charlie,Delta");
        for (int pos : new int[]{0, 2}) {
            // Row 0 first waits on the StartApp interstitial, which reports not displayed.
            grid().performItemClick(null, pos, pos);
            Intent play = next();
            assertEquals(HDVideoActivityVideoPlayer.class.getName(), play.getComponent().getClassName());
            // The player gets all four videos and the tapped position, and the title at that
            // position matches the row.
            assertEquals(pos, play.getIntExtra("EXTRA_POSITION", -1));
            ArrayList<HDVideoTrack> videos = play.getParcelableArrayListExtra("EXTRA_VIDEOS");
            assertEquals(4, videos.size());
            assertEquals(NAMES[pos], videos.get(pos).getTitle());
        }
        // History rows are written asynchronously, and the two plays should give two rows.
        AppStart.settle(() -> lastViewCount() == 2, 3000);
        open(2);
        // Row 2 of the drawer is last watched, and it lists the two videos played.
        expect("Alpha,Charlie");
    }

    @Test
    public void lastWatchedListsNothingWhenNothingWasPlayed() {
        start();
        open(2);
        // With nothing played, the last watched list is empty.
        expect("");
    }

    private int lastViewCount() {
        // Counts every history row; try-with-resources closes the cursor.
        try (Cursor c = resolver.query(HDVideoMyProvider.LAST_VIEW_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void theRowMenuButtonOpensTheTrackMenuForThatRow() {
        start();
        expect("Alpha,Bravo,Charlie,Delta");
        // Row views appear only after layout, so all four are awaited before row 1 is used.
        AppStart.settle(() -> grid().getChildCount() == 4, 2000);
        grid().getChildAt(1).findViewById(R.id.menuButton).performClick();
        Intent menu = next();
        assertEquals(HDVideoMenuActivitymain_NewVid.class.getName(), menu.getComponent().getClassName());
        // The menu activity receives the row's track: Bravo, with its file's absolute path.
        HDVideoTrack track = menu.getParcelableExtra("EXTRA_TRACK");
        assertEquals("Bravo", track.getTitle());
        assertEquals(files[1].getAbsolutePath(), track.getPath());
    }

    @Test
    public void foldersListAllAndEachFolderAndAFolderShowsOnlyItsVideos() {
        start();
        open(1);
        Spinner spinner = home.findViewById(R.id.spinner);
        // The folder spinner fills from a loader with All plus one entry per folder, three in all
        // here.
        AppStart.settle(() -> spinner.getCount() == 3, 5000);
        List<String> folders = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            folders.add((String) spinner.getItemAtPosition(i));
        }
        assertEquals("All", folders.get(0));
        // Only All has a fixed place, so the rest are compared as a set and located with indexOf.
        assertEquals(new HashSet<>(Arrays.asList("All", "Movies", "Camera")), new HashSet<>(folders));
        expect("Alpha,Bravo,Charlie,Delta");
        spinner.setSelection(folders.indexOf("Camera"));
        expect("Bravo,Delta");
        spinner.setSelection(folders.indexOf("Movies"));
        expect("Alpha,Charlie");
    }

    @Test
    public void foldersShowTheInterstitialEveryFifthOpeningAndTheCountRestartsAfterTheTenth() {
        start();
        List<Integer> shown = new ArrayList<>();
        // Eleven openings: a dialog should appear only on the fifth and the tenth. After the
        // eleventh, the count stored as adcount is 1, because the count restarted after the tenth.
        for (int opening = 1; opening <= 11; opening++) {
            Dialog before = ShadowDialog.getLatestDialog();
            open(1);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A new latest dialog means this opening showed one.
            if (dialog != before) {
                assertTrue(dialog instanceof TransparentProgressDialog);
                assertTrue(dialog.isShowing());
                shown.add(opening);
                // The Audience Network stand-in reports NO_FILL, which closes the dialog.
                AppStart.settle(() -> !dialog.isShowing(), 2000);
                assertFalse(dialog.isShowing());
            }
        }
        assertEquals(Arrays.asList(5, 10), shown);
        assertEquals(1, HDVideoMyApp.adpref.getInt("adcount", -1));
    }

    @Test
    public void searchSuggestsFindsAndAnEmptySearchShowsAll() {
        start();
        open(4);
        AutoCompleteTextView text = home.findViewById(R.id.autocomplete);
        // "ha" appears in Alpha and Charlie only.
        text.setText("ha");
        CursorAdapter suggestions = (CursorAdapter) text.getAdapter();
        AppStart.settle(() -> suggestions.getCount() == 2, 3000);
        assertEquals("Alpha,Charlie", join(suggestions.getCursor()));
        // The drop-down row built for index 1 shows Charlie's title.
        View row = suggestions.getDropDownView(1, null, (ViewGroup) text.getParent());
        assertEquals("Charlie", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The search button puts the same matches on the page.
        home.findViewById(R.id.searchButton).performClick();
        expect("Alpha,Charlie");
        // An empty search lists all four videos.
        text.setText("");
        home.findViewById(R.id.searchButton).performClick();
        expect("Alpha,Bravo,Charlie,Delta");
    }

    @Test
    public void voiceSearchListsItsMatchesAndAnEmptyResultSaysNothingFound() {
        start();
        open(4);
        // The recognizer answers Delta and then Alpha, and the dialog lists them in that order.
        voice(new ArrayList<>(Arrays.asList("Delta", "Alpha")));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView matches = (ListView) shadowOf(dialog).getView();
        assertEquals(2, matches.getCount());
        assertEquals("Delta", matches.getItemAtPosition(0));
        // Choosing the second match searches for Alpha and closes the dialog.
        matches.performItemClick(null, 1, 1);
        expect("Alpha");
        assertFalse(dialog.isShowing());
        // An empty result list brings a toast instead of a dialog.
        voice(new ArrayList<>());
        assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
    }

    private void voice(ArrayList<String> said) {
        home.findViewById(R.id.voiceButton).performClick();
        // The voice button must ask for speech recognition for a result; that request is then
        // answered with RESULT_OK and said as EXTRA_RESULTS.
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        shadowOf(home).receiveResult(asked, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, said));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSetupServiceWritesACoverForEachVideoWhichTheRowsShow() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            // Each file gets a frame in its own colour, so each cover can be told apart by its
            // pixel.
            AppStart.frame(files[i], colors[i]);
        }
        start();
        // Runs the services the activity started; afterwards a cover should exist for each video.
        AppStart.runStartedServices();
        for (File f : files) {
            // A cover lives in the app's covers directory, named from the hash code of the file's
            // absolute path.
            assertTrue(new File(home.getDir("covers", 0), "video_" + f.getAbsolutePath().hashCode() + ".png").exists());
        }
        open(0);
        expect("Alpha,Bravo,Charlie,Delta");
        // Covers load asynchronously; a non-zero colour on row 3 means the last row has its cover.
        AppStart.settle(() -> grid().getChildCount() == 4 && color(3) != 0, 5000);
        for (int i = 0; i < 4; i++) {
            assertEquals(colors[i], color(i));
        }
    }

    /** The colour of row i's cover, or 0 while the row shows no cover. */
    private int color(int i) {
        Drawable d = ((ImageView) grid().getChildAt(i).findViewById(R.id.thumbnail)).getDrawable();
        // A plain BitmapDrawable counts as no cover, so only a subclass counts; its top-left pixel
        // gives the cover's colour.
        return d instanceof BitmapDrawable && d.getClass() != BitmapDrawable.class
                ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
    }

    @Test
    public void theSetupServiceReloadsTheFavouritesAndClearsTheHistoryPastAHundred() {
        HDVideoMyApp app = HDVideoMyApp.getInstance();
        // This favourite exists only in the app's map, not in the provider.
        app.addToFavoriteMap("gone", "media");
        ContentValues fav = new ContentValues();
        fav.put("track_id", "7");
        fav.put("type", "media");
        fav.put("playlist_name", "Trips");
        // The provider holds one favourite, track 7.
        resolver.insert(HDVideoMyProvider.FAVORITE_URI, fav);
        // Exactly one hundred history rows, which is not yet past the limit.
        for (int i = 0; i < 100; i++) {
            ContentValues seen = new ContentValues();
            seen.put("track_id", String.valueOf(i));
            resolver.insert(HDVideoMyProvider.LAST_VIEW_URI, seen);
        }
        runService();
        // The service rebuilt the map from the provider, dropping "gone", and kept all hundred
        // history rows.
        assertEquals("{7=media}", app.getFavoriteMap().toString());
        assertEquals(100, lastViewCount());
        ContentValues seen = new ContentValues();
        seen.put("track_id", "100");
        // One more row makes 101, and the next run clears the history completely.
        resolver.insert(HDVideoMyProvider.LAST_VIEW_URI, seen);
        runService();
        assertEquals(0, lastViewCount());
    }

    private void runService() {
        // create, handleIntent and destroy run the service's whole lifecycle for one intent.
        Robolectric.buildIntentService(HDVideoSetupService.class,
                new Intent(RuntimeEnvironment.getApplication(), HDVideoSetupService.class)).create().handleIntent().destroy();
    }

    @Test
    public void hdMainActivityShowsItsLayout() {
        HDMainActivity main = Robolectric.buildActivity(HDMainActivity.class).setup().get();
        // The activity's content holds only its title text.
        assertEquals("HD Video Player\n", AppStart.screenText(main.findViewById(android.R.id.content)));
    }
}
