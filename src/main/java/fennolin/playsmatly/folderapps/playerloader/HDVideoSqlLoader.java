/*
 * Builds a loader that, on a background thread, queries the external video table for the bucket
 * display name column alone and collects the names into a set, so a folder holding many videos
 * appears once.
 */
package fennolin.playsmatly.folderapps.playerloader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;

/**
 * Loaders over the device's media.
 */
public class HDVideoSqlLoader {

    /**
     * Loads the set of folder names (bucket display names) of the device's videos.
     */
    public static AsyncTaskLoader<HashSet<String>> initVideosAlbums(final Context context) {
        return new AsyncTaskLoader<HashSet<String>>(context) {
            @Override
            public HashSet<String> loadInBackground() {
                HashSet<String> albums = new HashSet<String>();
                Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME}, null, null, null);
                // A null cursor gives an empty set rather than an error.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        albums.add(cursor.getString(0));
                    }
                    cursor.close();
                }
                return albums;
            }
        };
    }
}
