/*
 * Serves three SQLite tables (favorites, playlists and last-viewed videos) through content URIs
 * under one authority. A static UriMatcher maps each table path, and that path followed by one
 * numeric segment, to a match code. Every query, insert, update and delete switches on that code
 * to pick the table and, for numbered URIs, adds a condition on the trailing number. onCreate
 * builds the AppDB helper that the other methods use to open the database. Writes notify observers
 * of the request URI, and query registers its cursor on that same URI so open lists refresh.
 */
package fennolin.playsmatly.folderapps.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class HDVideoMyProvider extends ContentProvider {

    private static final String TAG = "AppProvider";
    public static final String AUTHORITY = "fennolin.playsmatly.folderapps.authorities_my_provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");
    public static final Uri FAVORITE_URI = Uri.parse("content://" + AUTHORITY + "/table_favorite");
    public static final Uri LAST_VIEW_URI = Uri.parse("content://" + AUTHORITY + "/table_last_view");
    public static final Uri PLAYLIST_URI = Uri.parse("content://" + AUTHORITY + "/table_playlist");

    /**
     * Even codes are the numbered item form of the odd table code just before them. The methods
     * below use them only as switch labels.
     */
    private static final int MATCH_FAVORITE = 1;
    private static final int MATCH_FAVORITE_ITEM = 2;
    private static final int MATCH_PLAYLIST = 3;
    private static final int MATCH_PLAYLIST_ITEM = 4;

    private static final int MATCH_LAST_VIEW = 5;
    private static final int MATCH_LAST_VIEW_ITEM = 6;

    /**
     * NO_MATCH makes unregistered URIs return -1 from match(). Every switch sends that to its
     * default branch, which throws IllegalArgumentException.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Set in onCreate. The system calls onCreate before any other entry point, so the CRUD methods
     * use it without a null check.
     */
    private AppDB mdatabase;


    // table names
    private static final String TABLE_FAVORITE = "table_favorite";
    private static final String TABLE_PLAYLIST = "table_playlist";
    private static final String TABLE_LAST_VIEW = "table_last_view";

    /**
     * Item URIs are matched on different columns. In delete, favorite and last-view items use
     * track_id and playlist items use _id. In query, all three use _id. In update, favorites use
     * track_id and the others use _id.
     */
    private static final String _ID = "_id";
    private static final String TRACK_ID = "track_id";



    static {

        // "#" matches exactly one all-digit segment. table_favorite/abc or table_favorite/1/2
        // therefore matches nothing and throws.
        sUriMatcher.addURI(AUTHORITY, TABLE_FAVORITE, MATCH_FAVORITE);
        sUriMatcher.addURI(AUTHORITY, TABLE_FAVORITE + "/#", MATCH_FAVORITE_ITEM);

        sUriMatcher.addURI(AUTHORITY, TABLE_PLAYLIST, MATCH_PLAYLIST);
        sUriMatcher.addURI(AUTHORITY, TABLE_PLAYLIST + "/#", MATCH_PLAYLIST_ITEM);

        sUriMatcher.addURI(AUTHORITY, TABLE_LAST_VIEW, MATCH_LAST_VIEW);
        sUriMatcher.addURI(AUTHORITY, TABLE_LAST_VIEW + "/#", MATCH_LAST_VIEW_ITEM);

    }

    /**
     * Returns a directory MIME type for a table URI and an item type for a numbered URI. Unknown
     * URIs throw instead of returning null.
     */
    @Override
    public String getType (Uri uri) {

        String contentType = null;

        switch (sUriMatcher.match(uri)) {

            case MATCH_FAVORITE:
                contentType = "vnd.android.cursor.dir/vnd.endcodedev.all_favorite";
                break;
            case MATCH_FAVORITE_ITEM:
                contentType = "vnd.android.cursor.item/vnd.endcodedev.single_favorite";
                break;
            case MATCH_PLAYLIST:
                contentType = "vnd.android.cursor.dir/vnd.endcodedev.all_playlist";
                break;
            case MATCH_PLAYLIST_ITEM:
                contentType = "vnd.android.cursor.item/vnd.endcodedev.single_playlist";
                break;
            case MATCH_LAST_VIEW:
                contentType = "vnd.android.cursor.dir/vnd.endcodedev.all_last_view";
                break;
            case MATCH_LAST_VIEW_ITEM:
                contentType = "vnd.android.cursor.item/vnd.endcodedev.single_last_view";
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        return contentType;

    }

    @Override
    public boolean onCreate () {

        Log.d(TAG, "on create DB");

        mdatabase = new AppDB(getContext());
        return true;

    }

    /**
     * Numbered URIs narrow the caller's selection by inlining the number into the SQL. For
     * example, table_favorite/42 with selection "playlist_name = ?" becomes "playlist_name = ? AND
     * track_id = 42", and selectionArgs stays unchanged because only the original placeholders
     * remain.
     */
    @Override
    public int delete (Uri uri, String selection, String[] selectionArgs) {

        int cnt;
        String table = "";
        String arg;

        switch(sUriMatcher.match(uri)){
            case MATCH_FAVORITE:
                table = TABLE_FAVORITE;
                break;
            case MATCH_FAVORITE_ITEM:
                table = TABLE_FAVORITE;
                arg = uri.getLastPathSegment();
                // TextUtils.isEmpty treats null and "" alike, so either one yields a selection
                // made only of the item condition.
                if(!TextUtils.isEmpty(selection)){
                    selection += " AND " + TRACK_ID + " = " + arg;
                }else{
                    selection = TRACK_ID + " = " + arg;
                }
                break;
            case MATCH_PLAYLIST:
                table = TABLE_PLAYLIST;
                break;
            case MATCH_PLAYLIST_ITEM:
                table = TABLE_PLAYLIST;
                arg = uri.getLastPathSegment();
                if(!TextUtils.isEmpty(selection)){
                    selection += " AND " + _ID + " = " + arg;
                }else{
                    selection = _ID + " = " + arg;
                }
                break;
            case MATCH_LAST_VIEW:
                table = TABLE_LAST_VIEW;
                break;
            case MATCH_LAST_VIEW_ITEM:
                table = TABLE_LAST_VIEW;
                arg = uri.getLastPathSegment();
                if(!TextUtils.isEmpty(selection)){
                    selection += " AND " + TRACK_ID + " = " + arg;
                }else{
                    selection = TRACK_ID + " = " + arg;
                }
                break;

            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);

        }

        // Table URIs pass the caller's selection through untouched. With a null selection,
        // SQLiteDatabase.delete removes every row of the table.
        SQLiteDatabase db = mdatabase.getWritableDatabase();
        cnt = db.delete(table, selection, selectionArgs);
        // Observers are notified even when cnt is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return cnt;
    }

    /**
     * Owns the schema. It opens the database file named by DATABASE_NAME at schema version 1.
     */
    private static class AppDB extends SQLiteOpenHelper {

        public static final String DATABASE_NAME = "db_watch_video";

        public AppDB (Context context) {
            // A null cursor factory gives default cursors. Raising the version number is what
            // makes onUpgrade run on existing installs.
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate (SQLiteDatabase db) {

            // playlist_name is UNIQUE, so a second playlist with the same name fails.
            // SQLiteDatabase.insert reports that as -1, which the provider's insert turns into a
            // null URI.
            final String SQL_CREATE_TABLE_PLAYLIST = "CREATE TABLE IF NOT EXISTS " + TABLE_PLAYLIST + " ( " +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "playlist_name VARCHAR UNIQUE);";
            db.execSQL(SQL_CREATE_TABLE_PLAYLIST);

            // The favorites table holds both plain favorites and playlist membership rows, told
            // apart only by playlist_name. position_video, position_playlist and date_added get
            // defaults when not supplied.
            final String SQL_CREATE_TABLE_FAVORITE = "CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITE + " ( "+
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "position_video INTEGER DEFAULT 0, " +
                    "position_playlist INTEGER DEFAULT 0, " +
                    "other VARCHAR, " +
                    "playlist_name VARCHAR, " +
                    "type VARCHAR, " +
                    "channel_id VARCHAR, " +
                    "channel_title VARCHAR, " +
                    "track_id VARCHAR, " +
                    "track_name VARCHAR, " +
                    "track_duration VARCHAR, " +
                    "stream VARCHAR, " +
                    "artwork VARCHAR, " +
                    "publishedAt VARCHAR, " +
                    "date_added DATETIME DEFAULT CURRENT_TIMESTAMP);";
            db.execSQL(SQL_CREATE_TABLE_FAVORITE);

            // Each view is its own row, since track_id has no UNIQUE constraint. date_added
            // records when the row was written.
            final String SQL_CREATE_TABLE_LAST_VIEW = "CREATE TABLE IF NOT EXISTS " + TABLE_LAST_VIEW + " ( "+
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "other VARCHAR, " +
                    "track_id VARCHAR, " +
                    "date_added DATETIME DEFAULT CURRENT_TIMESTAMP);";
            db.execSQL(SQL_CREATE_TABLE_LAST_VIEW);

        }

        @Override
        public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.i(TAG, "on upgrade table");
            // Reruns only the CREATE TABLE IF NOT EXISTS statements. Existing tables keep their
            // columns and data, and only missing tables are created.
            onCreate(db);

        }

    }

    @Override
    public Uri insert (Uri uri, ContentValues values) {

        // Fails fast before opening the database. The caller sees a NullPointerException rather
        // than a failed insert.
        if (values == null) {
            throw new NullPointerException();
        }

        Uri result;
        SQLiteDatabase db = mdatabase.getWritableDatabase();
        String table;

        long rowId;

        // A numbered URI inserts into the same table as its table URI, and the trailing number is
        // ignored.
        switch (sUriMatcher.match(uri)) {

            case MATCH_FAVORITE:
                table = TABLE_FAVORITE;
                break;
            case MATCH_FAVORITE_ITEM:
                table = TABLE_FAVORITE;
                break;
            case MATCH_PLAYLIST:
                table = TABLE_PLAYLIST;
                break;
            case MATCH_PLAYLIST_ITEM:
                table = TABLE_PLAYLIST;
                break;
            case MATCH_LAST_VIEW:
                table = TABLE_LAST_VIEW;
                break;
            case MATCH_LAST_VIEW_ITEM:
                table = TABLE_LAST_VIEW;
                break;
            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);

        }

        rowId = db.insert(table, null, values);

        // SQLiteDatabase.insert returns -1 on failure, such as a duplicate playlist name. Only a
        // positive id builds a result and notifies observers. Otherwise the caller gets null,
        // which HDVideoMySql reads as failure.
        if (rowId > 0) {
            result = ContentUris.withAppendedId(CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(uri, null);
            Log.i(TAG, "INSERTED");
        } else {
            result = null;
            Log.i(TAG, "NOT INSERTED");
        }

        return result;

    }


    @Override
    public Cursor query (Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String table;

        switch (sUriMatcher.match(uri)) {

            case MATCH_FAVORITE:
                table = TABLE_FAVORITE;
                break;
            case MATCH_FAVORITE_ITEM:
                table = TABLE_FAVORITE;
                // SQLiteQueryBuilder ANDs this appended condition with the caller's selection. For
                // example, table_favorite/42 with selection "type = ?" reads rows matching _id =42
                // AND type = ?.
                qb.appendWhere(_ID + " =" + uri.getLastPathSegment());
                break;
            case MATCH_PLAYLIST:
                table = TABLE_PLAYLIST;
                break;
            case MATCH_PLAYLIST_ITEM:
                table = TABLE_PLAYLIST;
                qb.appendWhere(_ID + " =" + uri.getLastPathSegment());
                break;
            case MATCH_LAST_VIEW:
                table = TABLE_LAST_VIEW;
                break;
            case MATCH_LAST_VIEW_ITEM:
                table = TABLE_LAST_VIEW;
                qb.appendWhere(_ID + " =" + uri.getLastPathSegment());
                break;

            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);

        }

        Log.i("query", table);

        // Logging only. Selection and arguments are logged when both are present and do not affect
        // the query.
        if (selection != null && selectionArgs != null) {
            Log.i("query", selection);
            Log.i("query", Arrays.toString(selectionArgs));
        }

        qb.setTables(table);

        Cursor c = qb.query(mdatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor on the request URI so a notifyChange from insert, update or delete
        // on that URI marks it for reload.
        c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;

    }

    /**
     * Table URIs update with the caller's selection as given. Numbered URIs append an inlined
     * condition the same way delete does. For example, table_playlist/3 with no selection becomes
     * "_id = 3".
     */
    @Override
    public int update (Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        String arg;
        int cnt;
        // MATCH_FAVORITE_ITEM sets no table, so it relies on this initial value.
        String table = TABLE_FAVORITE;

        switch(sUriMatcher.match(uri)){
            case MATCH_FAVORITE:
                table = TABLE_FAVORITE;
                break;
            case MATCH_FAVORITE_ITEM:
                arg = uri.getLastPathSegment();
                if(!TextUtils.isEmpty(selection)){
                    selection += " AND track_id = " + arg;
                } else {
                    selection = "track_id = " + arg;
                }
                break;
            case MATCH_PLAYLIST:
                table = TABLE_PLAYLIST;
                break;
            case MATCH_PLAYLIST_ITEM:
                table = TABLE_PLAYLIST;
                arg = uri.getLastPathSegment();
                if(!TextUtils.isEmpty(selection)){
                    selection += " AND _id = " + arg;
                } else {
                    selection = "_id = " + arg;
                }
                break;
            case MATCH_LAST_VIEW:
                table = TABLE_LAST_VIEW;
                break;
            case MATCH_LAST_VIEW_ITEM:
                table = TABLE_LAST_VIEW;
                arg = uri.getLastPathSegment();
                if(!TextUtils.isEmpty(selection)){
                    selection += " AND _id = " + arg;
                }else{
                    selection = " _id = " + arg;
                }
                break;

            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);

        }

        SQLiteDatabase db = mdatabase.getWritableDatabase();
        // The row count is returned as is, and observers are notified even when it is 0.
        cnt = db.update(table, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);

        return cnt;

    }

}
