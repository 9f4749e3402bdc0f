/*
 * Stand-in for Android's media provider for videos (stubs/, see README): authority "media",
 * MediaStore.Video.Media.EXTERNAL_CONTENT_URI, an SQLite table with the video columns the app
 * reads (the size column is MediaStore's _size). The start and the tests register it with
 * Robolectric and fill it from real files.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.Locale;

public class MediaVideoProvider extends ContentProvider {

    private static final String TABLE = "video";
    private SQLiteDatabase db;

    /** Registers a fresh, empty provider for the authority "media". */
    public static MediaVideoProvider register() {
        return Robolectric.setupContentProvider(MediaVideoProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // An in-memory database: each registration starts empty.
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                        + " bucket_id TEXT, bucket_display_name TEXT, duration INTEGER, date_added INTEGER,"
                        + " _size INTEGER, width INTEGER, height INTEGER, mime_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** "_id = n" for an item uri (…/media/n), else null. */
    private static String idClause(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? "_id = " + last : null;
    }

    private static String where(Uri uri, String selection) {
        String id = idClause(uri);
        if (id == null) {
            return selection;
        }
        return selection == null || selection.isEmpty() ? id : "(" + selection + ") AND " + id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE);
        Cursor c = qb.query(db, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insertOrThrow(TABLE, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = db.update(TABLE, values, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = db.delete(TABLE, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return idClause(uri) == null ? "vnd.android.cursor.dir/video" : "vnd.android.cursor.item/video";
    }

    /** Adds one row for a video file, as the media scanner would; returns its uri. */
    public static Uri add(ContentResolver resolver, File file, long durationMs, int width, int height) {
        File folder = file.getAbsoluteFile().getParentFile();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        v.put(MediaStore.Video.Media.TITLE, dot < 0 ? name : name.substring(0, dot));
        // Android's bucket id is the hash of the lower-cased folder path.
        v.put(MediaStore.Video.Media.BUCKET_ID, String.valueOf(folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
        v.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder.getName());
        v.put(MediaStore.Video.Media.DURATION, durationMs);
        v.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
        v.put(MediaStore.Video.Media.SIZE, file.length());
        v.put(MediaStore.Video.Media.WIDTH, width);
        v.put(MediaStore.Video.Media.HEIGHT, height);
        v.put(MediaStore.Video.Media.MIME_TYPE, "video/" + (ext.equals("mkv") ? "x-matroska" : ext));
        return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** Adds every video file under folder (by its extension); returns how many. */
    public static int scan(ContentResolver resolver, File folder) {
        int n = 0;
        File[] files = folder.listFiles();
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                n += scan(resolver, f);
            } else if (f.getName().toLowerCase(Locale.ROOT).matches(".*\\.(mp4|m4v|3gp|mkv|webm|avi|mov)")) {
                add(resolver, f, 0, 0, 0);
                n++;
            }
        }
        return n;
    }
}
