/*
 * Static helpers that let the app change favorites, playlists and last-viewed rows through
 * HDVideoMyProvider's URIs, and rename or delete videos in MediaStore. A playlist exists in two
 * places: a name row in the playlist table, and rows in the favorites table tagged with its
 * playlist_name. Creating, renaming and deleting a playlist therefore touch the playlist table
 * first and then the matching favorites rows. Successful favorite changes also update the
 * in-memory map held by HDVideoMyApp and broadcast ACTION_UPDATE_MAIN_FAVORITE so screens reload.
 * Most methods return true only when the provider reports at least one row affected or a non-null
 * insert URI.
 */
package fennolin.playsmatly.folderapps.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import fennolin.playsmatly.folderapps.app.HDVideoMyApp;
import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;

public class HDVideoMySql {


    /**
     * Retags every favorites row for the track with the new playlist name, using a bound track_id
     * argument. Any exception leaves the result false.
     */
    public static boolean moveToPlaylist(Context ctx, HDVideoTrack track, String name){

        boolean res = false;
        ContentResolver resolver = ctx.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("playlist_name", name);

        try {
            String whereId =  "track_id = ?";
            res = resolver.update(HDVideoMyProvider.FAVORITE_URI,values, whereId, new String[]{track.getId()}) > 0;
        } catch (Exception ignore) {
        }

        return res;
    }

    /**
     * Returns true only for a non-empty path to an existing file that File.delete removes. A
     * missing file gives false, which stops removeMedia before it touches MediaStore.
     */
    private static boolean deleteFile(String _path){

        boolean res = false;
        if(!TextUtils.isEmpty(_path)) {
            File file = new File(_path);
            if (file.exists()) {
                res = file.delete();
            }
        }
        return res;
    }

    /**
     * The provider returns null when the UNIQUE playlist_name rejects the insert, so an existing
     * name yields false.
     */
    public static boolean createPlaylist(Context context, String playlistName){

        boolean res = false;
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues(1);
        values.put("playlist_name", playlistName);

        try {
            res = resolver.insert(HDVideoMyProvider.PLAYLIST_URI, values) != null;
        } catch (Exception ignore) {
        }
        return res;
    }

    /**
     * Matches on track_id alone, so it removes the track's plain favorite and all its playlist
     * rows together. The map entry and broadcast follow only when at least one row was deleted.
     */
    public static boolean removeFavorite(Context context, String _id) {

        boolean res = false;
        try {

            Log.i("removeFavorite", "" + _id);
            ContentResolver resolver = context.getContentResolver();
            String selection = "track_id = ?";
            String[] selArg = {"" + _id};

            res = resolver.delete(HDVideoMyProvider.FAVORITE_URI, selection, selArg) > 0;
            if (res) {
                HDVideoMyApp.getInstance().removeFromFavoriteMap(_id);
                Intent intent = new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true);
                context.sendBroadcast(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Renames the favorites rows first and broadcasts when any changed. It then sets the
     * MediaStore title on the row whose MediaStore _ID equals the track id. The result reflects
     * only the favorites count, and the MediaStore update count is ignored. An empty name returns
     * false without writing.
     */
    public static boolean renameFavorite(Context context, HDVideoTrack track, String _playlist_id, String _new_video_name) {

        boolean res;
        Log.i("editFavorite", track.getId());
        try {
            if(!TextUtils.isEmpty(_new_video_name)) {

                ContentResolver resolver = context.getContentResolver();

                String[] selArg = {track.getId()};
                ContentValues values = new ContentValues();
                values.put("track_name", _new_video_name);

                int count = resolver.update(HDVideoMyProvider.FAVORITE_URI, values, "track_id = ?", selArg);
                if (count > 0) {
                    Intent intent = new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true);
                    context.sendBroadcast(intent);
                }

                ContentValues cv = new ContentValues();
                cv.put(MediaStore.Video.Media.TITLE, _new_video_name);
                resolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv, MediaStore.Video.Media._ID + " = ?", selArg);

                res = count > 0;
            } else res = false;
        }catch (Exception e){
            res = false;
            e.printStackTrace();
        }
        return res;
    }

    public static boolean removePlaylistWithoutElements(Context context, String playlistName) {

        boolean isAllright = false;

        if(!TextUtils.isEmpty(playlistName)){

            ContentResolver resolver = context.getContentResolver();
            String where = "playlist_name = ? ";
            String[] selArg = new String[]{playlistName};
            // Looked up before the delete, so its videos are freed from the playlist's name.
            Cursor cursor = resolver.query(HDVideoMyProvider.PLAYLIST_URI, null, where, selArg, null);
            if(cursor != null && cursor.moveToFirst()){
                do{
                    try{
                        ContentValues values = new ContentValues();
                        // Clearing the name to "" detaches the videos from the playlist instead of
                        // deleting them.
                        values.put("playlist_name", "");
                        isAllright = resolver.update(HDVideoMyProvider.FAVORITE_URI, values,  where, selArg) > 0;
                    }catch (Exception ignore){
                    }
                }while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            // This assignment replaces whatever the updates returned, so the result reports only
            // whether the playlist row was deleted.
            isAllright = resolver.delete(HDVideoMyProvider.PLAYLIST_URI, where, selArg) > 0;
        }
        return isAllright;
    }

    /**
     * Reads the row the cursor currently points at and does not move it. The cursor must carry all
     * nine columns, so favorites-table projections fit. The position columns are not read, and
     * isVideo is always set to true.
     */
    public static HDVideoTrack initTrack(Cursor cursor){

        HDVideoTrack videoTrack = new HDVideoTrack();
        String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
        String id = cursor.getString(cursor.getColumnIndex("track_id"));
        String trackName = cursor.getString(cursor.getColumnIndex("track_name"));
        String trackPath = cursor.getString(cursor.getColumnIndex("stream"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
        String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
        String channel_id = cursor.getString(cursor.getColumnIndex("channel_id"));
        String channel_title = cursor.getString(cursor.getColumnIndex("channel_title"));

        videoTrack.setId(id);
        videoTrack.setVideo(true);
        videoTrack.setDuration(duration);
        videoTrack.setPath(trackPath);
        videoTrack.setType(type);
        videoTrack.setThumbnailURL(artwork);
        videoTrack.setTitle(trackName);
        videoTrack.setChannelId(channel_id);
        videoTrack.setChannelTitle(channel_title);
        videoTrack.setPublishedAt(publishedAt);

        return videoTrack;
    }

    /**
     * Only track_id is supplied, and _id and date_added come from column defaults. Calling it
     * again for the same track adds another row.
     */
    public static boolean addToLastView (Context context, HDVideoTrack track) {

        boolean res = false;
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("track_id", track.getId());
        try {
            res = resolver.insert(HDVideoMyProvider.LAST_VIEW_URI, values) != null;
        }catch (Exception e){
            res = false;
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Deletes the playlist row, then its favorites rows. The result is the second count, so a
     * playlist with no videos returns false even though its row is gone. Compare removePlaylist,
     * which reports the first delete.
     */
    public static boolean deletePlaylist(Context context, String playlistName) {

        boolean res = false;
        if(!TextUtils.isEmpty(playlistName)) {
            ContentResolver resolver = context.getContentResolver();

            String where = "playlist_name = ?";
            String[] selArg = {playlistName};

            int count = resolver.delete(HDVideoMyProvider.PLAYLIST_URI, where, selArg);
            if (count > 0) {
                count = resolver.delete(HDVideoMyProvider.FAVORITE_URI, where, selArg);
            }
            res = count > 0;
        }else res = false;
        return res;
    }

    /**
     * Each call inserts a new favorites row, with no check for an existing row of the same track
     * and playlist. The map and broadcast update only after a non-null insert URI.
     */
    public static boolean addToPlaylist(Context context, HDVideoTrack track, String playlistName) {

        boolean res = false;

        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("playlist_name", playlistName);
        values.put("track_id", track.getId());
        values.put("track_name", track.getName());
        values.put("stream", track.getPath());
        values.put("artwork", track.getThumbnailURL());
        values.put("channel_id", track.getChannelId());
        values.put("channel_title", track.getChannelTitle());
        values.put("type", track.getType());
        values.put("publishedAt", track.getPublishedAt());

        values.put("track_duration", track.getDuration());

        try {
            res = resolver.insert(HDVideoMyProvider.FAVORITE_URI, values) != null;
            if (res) {
                HDVideoMyApp.getInstance().addToFavoriteMap(track);
                Intent intent =
                        new Intent("ACTION_UPDATE_MAIN_FAVORITE")
                                .putExtra("update_adapter", true);
                context.sendBroadcast(intent);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return res;

    }

    /**
     * Runs in strict order: file, then MediaStore row, then favorites. Each step runs only if the
     * previous one succeeded, so a missing file leaves the MediaStore entry and the favorites
     * untouched.
     */
    public static boolean removeMedia(Context context, String _id, String _path) {

        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String _ID = MediaStore.Video.Media._ID;

        boolean res = deleteFile(_path);
        if (res) {
            ContentResolver resolver = context.getContentResolver();
            res = resolver.delete(contentUri, _ID + " = ?", new String[]{_id}) > 0;
            if (res) {
                removeFavorite(context, _id);
            }
        }
        return res;

    }

    /**
     * Renames the playlist row, then retags its favorites rows. The result comes from the second
     * update, so renaming an empty playlist returns false although its row was renamed. No try
     * block is used, so exceptions from the provider reach the caller.
     */
    public static boolean renamePlaylist(Context context, String oldName, String name) {

        boolean res;
        if(name != null && name.length() > 0 ) {
            Uri playlistUri = HDVideoMyProvider.PLAYLIST_URI;
            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues(1);
            values.put("playlist_name", name);
            String where = "playlist_name = ?";
            String[] selArg = {oldName};
            int count = cr.update(playlistUri, values, where, selArg);
            if (count > 0) {
                count = cr.update(HDVideoMyProvider.FAVORITE_URI, values, where, selArg);
            }
            res = count > 0;
        }else res = false;
        return res;

    }

    /**
     * An empty playlist deletes every row of the track. Otherwise only one playlist's row is
     * deleted: for example, track "9" with playlist "Road" binds {"9", "Road"} to "track_id = ?
     * AND playlist_name = ?".
     */
    public static boolean removeFavorite(Context context, HDVideoTrack track, String playlist) {

        boolean res = false;
        try {

            Log.i("removeFavorite", track.getId());
            ContentResolver resolver = context.getContentResolver();
            String selection = "track_id = ?";
            String[] selArg = {track.getId()};
            if (!TextUtils.isEmpty(playlist)) {
                selection += " AND playlist_name = ?";
                selArg = new String[]{track.getId(), playlist};
            }

            res = resolver.delete(HDVideoMyProvider.FAVORITE_URI, selection, selArg) > 0;
            if (res) {
                HDVideoMyApp.getInstance().removeFromFavoriteMap(track);
                Intent intent = new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true);
                context.sendBroadcast(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Gives each id its list index as a position. For example, ["12", "5"] with playlist_id "x"
     * sets position_playlist to 0 on row 12 and 1 on row 5. "---art---" writes position_video
     * instead. Rows are matched on _id, not track_id.
     */
    public static void setNewPosition(Context context, LinkedList<String> trackList, String playlist_id) {

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        String field = "position";
        for(int i = 0; i < trackList.size(); i++) {
            String _id = trackList.get(i);
            if(!TextUtils.isEmpty(playlist_id)) {
                if(playlist_id.equals("---art---")){
                    field = "position_video";
                }else {
                    field = "position_playlist";
                }
            }
            ops.add(ContentProviderOperation.
                    newUpdate(HDVideoMyProvider.FAVORITE_URI).
                    withValue(field, String.valueOf(i)).
                    withSelection("_id = ?", new String[]{_id}).
                    build());

        }
        try {

            // applyBatch hands every operation to the provider's update on FAVORITE_URI under the
            // given authority. Each result carries the count of rows that update changed.
            ContentProviderResult[] cntPrResults = context.getContentResolver().
                        applyBatch(HDVideoMyProvider.AUTHORITY, ops);

            for (ContentProviderResult cntPrResult : cntPrResults) {
                Log.i("setNewPosition()", "" + cntPrResult.count);
            }

        }catch (RemoteException e){
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

    }

    /**
     * Favorites rows are deleted only if the playlist row was deleted. The result is the playlist
     * delete, so an empty playlist also reports true.
     */
    public static boolean removePlaylist(Context context, String name) {


        boolean isAllright = false;

        // A null or empty name returns false without querying the provider.
        if(!TextUtils.isEmpty(name)){

            ContentResolver resolver = context.getContentResolver();
            String where = "playlist_name = ? ";
            String[] selArg = new String[]{name};
            int count = resolver.delete(HDVideoMyProvider.PLAYLIST_URI, where, selArg);
            if(count > 0) {
                resolver.delete(HDVideoMyProvider.FAVORITE_URI, where, selArg);
            }
            isAllright = count > 0;
        }
        return isAllright;

    }
}
