/*
 * Exercises the favourites features through activities driven by the FavoritesBase helpers. The
 * tests cover adding a video to a playlist from the track menu, refusing bad playlist names on
 * create and rename, and deleting playlists with or without their videos. They also cover drag
 * reordering, playing from the favourites page, and the favourites fragment on the home screen.
 * Each test moves between activities with next and result, then polls the shown rows or the
 * spinner with waitShown or AppStart.settle, because the lists load asynchronously. On the
 * favourites page, spinner position 0 is "All videos" and the playlists follow, so select(page, 1)
 * picks the first playlist.
 */
package fennolin.playsmatly.folderapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import fennolin.playsmatly.folderapps.db.HDVideoMyProvider;
import fennolin.playsmatly.folderapps.playerfragment.HDVideoVidFavoriteFrag;
import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;
import fennolin.playsmatly.folderapps.playervideo.HDVideoActivityVideoPlayer;
import stubs.AppStart;

/** Add to favourites, create playlist and the favourites page. */
public class FavoritesTest extends FavoritesBase {

    @Test
    public void addToFavouritesFromTrackMenu() {
        Activity home = homeVideos();
        Activity menu = menu(home, "Holiday");
        // The menu finishes as soon as it hands off to the playlist picker.
        Activity pick = next(menu, R.id.menuAddToFavorite);
        assertTrue(menu.isFinishing());
        // The new playlist is named in its own activity, whose result is passed back to the picker
        // with result; only then does the picker list Trips.
        Activity create = next(pick, R.id.newButton);
        ((EditText) create.findViewById(R.id.playlist)).setText("Trips");
        click(create, R.id.create);
        result(pick, create);
        waitShown(pick, "Trips");
        tap(pick, "Trips");
        // Tapping a playlist finishes the picker asynchronously, hence the wait; the toast is the
        // video's title followed by the added text.
        assertTrue(AppStart.settle(pick::isFinishing, 3000));
        assertEquals("Holiday " + app.getString(R.string.added_in_favorite), ShadowToast.getTextOfLatestToast());
        // Pressing OK without tapping a playlist still finishes the picker, and Clip then shows
        // under All videos but not under Trips.
        pick = next(menu(home, "Clip"), R.id.menuAddToFavorite);
        click(pick, R.id.ok);
        assertTrue(AppStart.settle(pick::isFinishing, 3000));

        // home(3) is the favourites page: All videos lists both videos, while Trips, at spinner
        // position 1, lists only Holiday.
        Activity page = home(3);
        waitShown(page, "Holiday,Clip");
        assertEquals("All videos,Trips", spinner(page));
        select(page, 1);
        waitShown(page, "Holiday");
    }

    @Test
    public void createPlaylistRefusesEmptyAndTakenNames() {
        fav("Trips");
        Activity pick = next(menu(homeVideos(), "Holiday"), R.id.menuAddToFavorite);
        Activity create = next(pick, R.id.newButton);
        // An empty name is refused with a toast, and the create screen stays open.
        click(create, R.id.create);
        toast(R.string.empty_field);
        assertFalse(create.isFinishing());
        ((EditText) create.findViewById(R.id.playlist)).setText("Trips");
        // A taken name is not refused here: the screen finishes and returns the name as
        // EXTRA_ALBUM_TITLE, the failure toast comes only once the picker handles that result, and
        // the picker still lists just one Trips.
        click(create, R.id.create);
        assertTrue(create.isFinishing());
        assertEquals("Trips", shadowOf(create).getResultIntent().getStringExtra("EXTRA_ALBUM_TITLE"));
        result(pick, create);
        toast(R.string.playlist_created_fail);
        waitShown(pick, "Trips");
    }

    @Test
    public void renamePlaylistRefusesUnchangedAndEmptyNames() {
        fav("Trips", "Holiday");
        Activity page = home(3);
        View rename = page.findViewById(R.id.favoriteRename), delete = page.findViewById(R.id.favoriteDelete);
        // While All videos is chosen, rename and delete are hidden and the rename text appears
        // nowhere on screen.
        assertFalse(rename.isShown() || delete.isShown());
        assertFalse(AppStart.screenText(rename.getRootView()).contains(app.getString(R.string.rename)));
        select(page, 1);
        waitShown(page, "Holiday");
        assertTrue(rename.isShown() && delete.isShown());
        click(page, R.id.favoriteRename);
        // OK with no new text is reported as nothing to update, and a blank name gets its own
        // toast.
        ok(null);
        toast(R.string.msg_nothing_update);
        click(page, R.id.favoriteRename);
        ok(" ");
        toast(R.string.msg_cannot_edit_empty_filed);
        click(page, R.id.favoriteRename);
        ok("Beach");
        // The spinner reloads after a rename, which can be slow, hence the longer wait.
        assertTrue(AppStart.settle(() -> spinner(page).equals("All videos,Beach"), 6000));
        waitShown(page, "Holiday");
        // The favourite follows the rename, so Holiday now shows against Beach.
        assertEquals("Holiday:Beach", favs());
        ContentValues name = new ContentValues();
        name.put("playlist_name", "Trips");
        // Exactly one row changes through the provider, so the playlist row with id 1 still exists
        // after the rename.
        assertEquals(1, cr.update(ContentUris.withAppendedId(HDVideoMyProvider.PLAYLIST_URI, 1), name, null, null));
    }

    /** Deletes the playlist at pos of the spinner; waits for the spinner to show the rest. */
    private static void delete(Activity page, int pos, boolean videos, String rest) {
        select(page, pos);
        click(page, R.id.favoriteDelete);
        ((CheckBox) dialog().findViewById(R.id.checkboxIsRemoveItems)).setChecked(videos);
        ok(null);
        // The settle result is ignored; the assertEquals after it fails with the actual spinner
        // text if the wait timed out.
        AppStart.settle(() -> spinner(page).equals(rest), 6000);
        assertEquals(rest, spinner(page));
    }

    @Test
    public void deletePlaylistWithItsVideos() {
        fav("Trips", "Holiday");
        fav("Party");
        // An empty playlist name adds Clip as a favourite outside any playlist.
        fav("", "Clip");
        Activity page = home(3);
        delete(page, 1, true, "All videos,Party");
        // Only Clip is left on the page, so Holiday went with Trips.
        waitShown(page, "Clip");
        delete(page, 1, true, "All videos");
    }

    @Test
    public void deletePlaylistKeepsItsVideos() {
        fav("Trips", "Holiday");
        fav("Party");
        Activity page = home(3);
        delete(page, 1, false, "All videos,Party");
        // Holiday stays on the page even though Trips is gone.
        waitShown(page, "Holiday");
        delete(page, 1, false, "All videos");
        // A playlist made again under the old name starts empty, because Holiday did not rejoin
        // it.
        fav("Trips");
        page = home(3);
        select(page, 1);
        waitShown(page, "");
    }

    /** Drags the first row onto the last in the drag dialog, then OK. */
    private static void dragFirstToLast() {
        AlertDialog d = dialog();
        ListView l = d.findViewById(R.id.grid);
        // The dialog's list fills asynchronously; each caller has three favourites, so three rows
        // are awaited.
        AppStart.settle(() -> l.getChildCount() == 3, 2000);
        View from = l.getChildAt(0), to = l.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        // A down on the middle of the first row and an up on the middle of the last, 100 ms apart
        // with no move events between them, make the drag; x = 10 keeps both touches near the left
        // edge.
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from.getTop() + from.getHeight() / 2f, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to.getTop() + to.getHeight() / 2f, 0));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void dragReordersAllAndAPlaylistAndTheOrderStays() {
        fav("Trips", "Holiday", "Birthday", "Clip");
        Activity page = home(3);
        waitShown(page, "Holiday,Birthday,Clip");
        click(page, R.id.favoriteDrag);
        dragFirstToLast();
        // Dragging Holiday to the end reorders All videos to Birthday, Clip, Holiday.
        waitShown(page, "Birthday,Clip,Holiday");
        select(page, 1);
        // Trips still shows the original order, so it keeps an order of its own and is reordered
        // separately.
        waitShown(page, "Holiday,Birthday,Clip");
        click(page, R.id.favoriteDrag);
        dragFirstToLast();
        waitShown(page, "Birthday,Clip,Holiday");
        page = home(3);
        // Both reorders survive opening the page again.
        waitShown(page, "Birthday,Clip,Holiday");
        select(page, 0);
        waitShown(page, "Birthday,Clip,Holiday");
    }

    @Test
    public void tapOnFavouritePlays() {
        fav("", "Holiday", "Clip");
        Activity page = home(3);
        waitShown(page, "Holiday,Clip");
        tap(page, "Clip");
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(HDVideoActivityVideoPlayer.class.getName(), i.getComponent().getClassName());
        // The player gets the shown list with position 1, and index 1 of that list is Clip.
        assertEquals(1, i.getIntExtra("EXTRA_POSITION", -1));
        List<HDVideoTrack> v = i.getParcelableArrayListExtra("EXTRA_VIDEOS");
        assertEquals("Clip", v.get(1).getTitle());
    }

    @Test
    public void playlistFragmentOnTheHomeScreenListsOnePlaylist() {
        fav("Trips", "Holiday", "Birthday");
        fav("Party", "Clip");
        FragmentActivity home = (FragmentActivity) homeVideos();
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, HDVideoVidFavoriteFrag.createInstance("1", "Trips")).commitNow();
        waitShown(home, "Holiday,Birthday");
    }
}
