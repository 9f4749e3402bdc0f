/*
 * Checks the track menu activity, its twin HDVideoActivityVideoMenu_NewVid, and the folder
 * gallery, using the FavoritesBase helpers. The private helpers rename, folder, info, share and
 * delete each take a menu and a row id. This lets the same steps run against the menu's rows and
 * the twin's rows. twin builds the twin activity for a track looked up by title. Because
 * FileProvider caches its roots statically, the @Before step empties that cache, so shared URIs
 * come from each test's own storage.
 */
package fennolin.playsmatly.folderapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;
import fennolin.playsmatly.folderapps.playervideo.HDVideoActivityVideoPlayer;
import stubs.AppStart;

/** The track menu, its twin and the gallery. */
public class TrackMenuTest extends FavoritesBase {

    /** FileProvider keeps the roots it read in a static map, while each test has its own storage. */
    @Before
    public void forgetFileRoots() throws Exception {
        // sCache is private and static, so it is reached by reflection and emptied before each
        // test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private HDVideoTrack track(String title) {
        // Looks the track up by title; the result is null once no video has that title, as rename
        // and delete assert.
        return AppStart.track(cr, title);
    }

    private Activity twin(String title) {
        // The twin is built straight from an intent carrying the track as EXTRA_TRACK.
        return Robolectric.buildActivity(HDVideoActivityVideoMenu_NewVid.class, new Intent(app, HDVideoActivityVideoMenu_NewVid.class)
                .putExtra("EXTRA_TRACK", (Parcelable) track(title))).setup().get();
    }

    @Test
    public void openPlaysInTheAppOrInAnotherApp() throws Exception {
        Activity menu = menu(homeVideos(), "Holiday");
        // Open finishes the menu and starts the in-app player with the track first in its list.
        Activity player = next(menu, R.id.menuOpenVideo);
        assertTrue(menu.isFinishing());
        assertTrue(player instanceof HDVideoActivityVideoPlayer);
        List<HDVideoTrack> v = player.getIntent().getParcelableArrayListExtra("EXTRA_VIDEOS");
        assertEquals(track("Holiday").getPath(), v.get(0).getPath());
        menu = next(player, R.id.menuButton);
        // A menu opened from the player hides its own open row.
        assertEquals(View.GONE, menu.findViewById(R.id.menuOpenVideo).getVisibility());

        HDVideoActivityBase_NewVid.useInAppPlayer = false;
        ComponentName other = new ComponentName("other.player", "other.player.Play");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(other);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addDataType("video/*");
        pm.addIntentFilterForActivity(other, f);
        click(menu(homeVideos(), "Clip"), R.id.menuOpenVideo);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(track("Clip").getPath())), view.getData());
    }

    @Test
    public void removeFromFavouritesAfterTheQuestion() {
        fav("", "Holiday", "Clip");
        Activity page = home(3);
        waitShown(page, "Holiday,Clip");
        Activity menu = menu(page, "Holiday");
        click(menu, R.id.menuRemoveToFavorite);
        // The question names the video before anything is removed.
        assertEquals("Remove from favourites: Holiday ?",
                shadowOf(dialog()).getMessage().toString());
        ok(null);
        // Confirming finishes the menu, and the page then drops Holiday.
        assertTrue(menu.isFinishing());
        waitShown(page, "Clip");
    }

    /** Renames through the row: an empty name is refused, then the favourite and the video take the new one. */
    private void rename(Activity menu, int row) {
        click(menu, row);
        ok(" ");
        // A blank name gets the empty-field toast, and the menu stays open.
        toast(R.string.empty_field);
        assertFalse(menu.isFinishing());
        click(menu, row);
        ok("Beach");
        assertTrue(menu.isFinishing());
        // The video's title changes in the provider, so Beach is found and Holiday no longer is.
        AppStart.settle(() -> track("Beach") != null, 3000);
        assertEquals(null, track("Holiday"));
    }

    @Test
    public void renameTheFavouriteAndTheVideo() {
        fav("", "Holiday");
        Activity page = home(3);
        waitShown(page, "Holiday");
        rename(menu(page, "Holiday"), R.id.menuEditFavorite);
        waitShown(page, "Beach");
    }

    @Test
    public void moveToAnotherPlaylist() {
        fav("Trips", "Holiday");
        fav("Party");
        Activity page = home(3);
        // Position 1 is Trips and position 2 is Party, in the order they were made.
        select(page, 1);
        Activity menu = menu(page, "Holiday");
        Activity move = next(menu, R.id.moveFavorite);
        // The move picker lists every playlist.
        waitShown(move, "Trips,Party");
        tap(move, "Party");
        assertTrue(AppStart.settle(move::isFinishing, 3000));
        // The toast reads as the title, the moved text, then the target playlist.
        assertEquals("Holiday " + app.getString(R.string.moved_to_playlist) + " Party", ShadowToast.getTextOfLatestToast());
        // Handing the picker's result to the menu finishes the menu; Trips is left empty and Party
        // holds Holiday.
        result(menu, move);
        assertTrue(menu.isFinishing());
        waitShown(page, "");
        select(page, 2);
        waitShown(page, "Holiday");
    }

    /** The folder row opens the gallery of the video's folder: its title and its videos; the title image closes it. */
    private void folder(Activity menu, int row) {
        Activity gallery = next(menu, row);
        // Holiday lies in Movies, and the gallery shows that folder's name and its videos.
        assertEquals("Movies", ((TextView) gallery.findViewById(R.id.title)).getText().toString());
        waitShown(gallery, "Holiday,Birthday");
        // The title image closes the gallery.
        click(gallery, R.id.titleImage);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void folderOpensTheGallery() {
        Activity menu = menu(homeVideos(), "Holiday");
        // The menu's folder row is labelled with the video's folder.
        assertEquals("Movies", ((TextView) menu.findViewById(R.id.menuCategory)).getText().toString());
        folder(menu, R.id.menuCategory);
    }

    private void info(Activity menu, int row) {
        File f = new File(track("Holiday").getPath());
        click(menu, row);
        // The message lists the name, the size in bytes, the last-modified time as a java.sql.Date
        // (year-month-day), the absolute path and the type.
        assertEquals("Name :Holiday.mp4\nSize :1000\nLast Modified Date :" + new java.sql.Date(f.lastModified())
                + "\nPath :" + f.getAbsolutePath() + "\nType :video/mp4", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void infoShowsNameSizeDatePathAndType() {
        info(menu(homeVideos(), "Holiday"), R.id.menuInfo);
    }

    private void share(Activity menu, int row) {
        click(menu, row);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(Uri.parse("content://fennolin.playsmatly.folderapps.fileprovider/external/Movies/Holiday.mp4"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The menu finishes once the chooser is started.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void shareOffersTheFileThroughAChooser() {
        share(menu(homeVideos(), "Holiday"), R.id.menuShareLink);
    }

    /** Deletes the menu's file through the row; Clip's file is already gone, so it can't be deleted. */
    private void delete(Activity menu, Activity clipMenu, int row) {
        HDVideoTrack t = menu.getIntent().getParcelableExtra("EXTRA_TRACK");
        // Confirming deletes the file, removes the track from the provider and finishes the menu.
        click(menu, row);
        ok(null);
        assertTrue(menu.isFinishing());
        assertFalse(new File(t.getPath()).exists());
        assertEquals(null, track(t.getTitle()));
        // Clip's file is removed directly on disk, so the menu's own delete of it fails.
        assertTrue(new File(track("Clip").getPath()).delete());
        click(clipMenu, row);
        ok(null);
        // On failure the toast shows, the menu stays open and Clip's track remains.
        toast(R.string.cannot_delete_file);
        assertFalse(clipMenu.isFinishing());
        assertTrue(track("Clip") != null);
    }

    @Test
    public void deleteTheFile() {
        fav("", "Holiday", "Clip");
        Activity page = home(3);
        waitShown(page, "Holiday,Clip");
        // Both menus are opened before the first delete, so the second one still holds Clip's
        // track.
        delete(menu(page, "Holiday"), menu(page, "Clip"), R.id.menuDelete);
        waitShown(page, "Clip");
    }

    @Test
    public void twinStarTellsFavouriteFromNot() {
        Activity twin = twin("Holiday");
        ImageView star = twin.findViewById(R.id.imgfav);
        // A track that is not a favourite shows the plain star.
        assertEquals(R.drawable.menu_favorite, shadowOf(star.getDrawable()).getCreatedFromResId());
        // The star row opens the playlist picker; OK without a playlist makes Holiday a favourite
        // with an empty playlist.
        Activity pick = next(twin, R.id.linfav);
        assertTrue(twin.isFinishing());
        click(pick, R.id.ok);
        assertTrue(AppStart.settle(pick::isFinishing, 3000));
        assertEquals("Holiday:", favs());
        twin = twin("Holiday");
        star = twin.findViewById(R.id.imgfav);
        // Once Holiday is a favourite, the star shows its hover drawable.
        assertEquals(R.drawable.menu_favorite_hover, shadowOf(star.getDrawable()).getCreatedFromResId());
        // On a favourite, the star row asks first and then removes it.
        click(twin, R.id.linfav);
        ok(null);
        assertTrue(twin.isFinishing());
        AppStart.settle(() -> favs().isEmpty(), 3000);
        assertEquals("", favs());
    }

    @Test
    public void twinRowsDoAsTheTrackMenu() {
        fav("Trips", "Holiday");
        fav("Party");
        Activity twin = twin("Holiday");
        // The transfer row moves Holiday from Trips to Party, as the menu's move row does.
        Activity move = next(twin, R.id.lintransfer);
        waitShown(move, "Trips,Party");
        tap(move, "Party");
        assertTrue(AppStart.settle(move::isFinishing, 3000));
        result(twin, move);
        assertTrue(twin.isFinishing());
        assertEquals("Holiday:Party", favs());
        // Each check uses a newly built twin, because each row finishes the twin it was run on.
        folder(twin("Holiday"), R.id.lingall);
        info(twin("Holiday"), R.id.lininfo);
        share(twin("Holiday"), R.id.linshare);
        rename(twin("Holiday"), R.id.linrename);
        // After the rename the video is called Beach, so Beach is deleted, and with it goes the
        // last favourite.
        delete(twin("Beach"), twin("Clip"), R.id.lindelete);
        assertEquals("", favs());
    }
}
