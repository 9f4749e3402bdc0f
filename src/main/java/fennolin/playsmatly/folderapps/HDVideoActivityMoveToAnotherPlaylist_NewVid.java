/*
 * Lets the user pick a playlist from the provider's playlist list and moves the track passed in
 * the launching intent into it. A CursorLoader with id 12345 queries the playlist URI and feeds a
 * SimpleCursorAdapter that shows each playlist_name. Tapping a row passes that name to
 * addToPlaylist, which runs HDVideoMySql.moveToPlaylist on a new thread and posts the outcome to a
 * main-thread Handler that sets the result and finishes. The new button opens the create-playlist
 * screen, and an OK reply creates the playlist on a worker thread and restarts the loader so the
 * list shows it.
 */
package fennolin.playsmatly.folderapps;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import fennolin.playsmatly.folderapps.db.HDVideoMyProvider;
import fennolin.playsmatly.folderapps.db.HDVideoMySql;
import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;

/**
 * Activity for Move to playlists list view
 */
public class HDVideoActivityMoveToAnotherPlaylist_NewVid extends Activity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * Starts without a cursor and is fed only by the loader callbacks below.
     */
    protected CustomCursorAdapter customCursorAdapter;
    private ListView hdlistView;
    private HDVideoTrack hdVideoTrack;
    /**
     * Created with the activity on the main thread, so runnables posted from worker threads run
     * where views, toasts and finish() may be used.
     */
    private Handler handler = new Handler();
    private LinearLayout mPrompt;
    private String mMediaType;

    /**
     * onActivityResult acts only on replies carrying this request code.
     */
    protected static final int REQUEST_CREATE_PLAYLIST=3340;
    private ImageView hdimageNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Returning right after finish() keeps the rest of onCreate from setting up views for a
        // missing track.
        hdVideoTrack = getIntent().getParcelableExtra("EXTRA_TRACK");
        if (hdVideoTrack == null) {
            finish();
            return;
        }
        mMediaType=hdVideoTrack.getType();

        setContentView(R.layout.hd_video_activity_movetoanotherplaylist);
        hdlistView = (ListView) findViewById(R.id.grid);
        mPrompt = (LinearLayout) findViewById(R.id.promptSec);

        ((Button)findViewById(R.id.cancel)).setOnClickListener(this);

        hdimageNew = (ImageView)findViewById(R.id.newButton);
        // The create screen is started for a result, and its reply is handled in onActivityResult.
        hdimageNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HDVideoActivityMoveToAnotherPlaylist_NewVid.this,HDVideoActivityCreatePlaylist_NewVid.class);
                startActivityForResult(intent,REQUEST_CREATE_PLAYLIST);
            }
        });
        initList();
    }




    @Override
    public void onClick(View v) {
        // Cancel closes without setting a result, while ok moves the track with an empty playlist
        // name instead of a chosen row.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;

            case R.id.ok:
                addToPlaylist("");
                break;
        }
    }

    private void initList() {
        // The null cursor means the list stays empty until onLoadFinished swaps in the loader's
        // cursor.
        customCursorAdapter = new CustomCursorAdapter(HDVideoActivityMoveToAnotherPlaylist_NewVid.this, R.layout.hd_video_row_add_vid_playlist, null, new String[] {"playlist_name"}, new int[] { R.id.title }, 0);
        hdlistView.setAdapter(customCursorAdapter);
        hdlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a cursor adapter the item at a position is the cursor itself, moved to that
                // row, so the name read is the tapped playlist's.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                if (cursor != null) {
                    addToPlaylist(cursor.getString(cursor.getColumnIndex("playlist_name")));
                }
            }
        });
        // The same id is passed to restartLoader in onActivityResult, so a re-query replaces this
        // loader, and initLoader reuses a loader that already exists.
        getLoaderManager().initLoader(12345, null, this);

    }

    /**
     * The database move runs on a worker thread. Its outcome is posted back so the UI is updated
     * on the main thread. The activity finishes either way: result RESULT_OK on success,
     * RESULT_CANCELED on failure.
     */
    private void addToPlaylist(final String playlistName) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gets the name as shown in the tapped row, and the track is the one read from the
                // intent in onCreate.
                final boolean moved = HDVideoMySql.moveToPlaylist(getApplicationContext(),hdVideoTrack, playlistName);

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (moved) {
                            // For a track named Clip moved to Trips, the toast joins Clip, the
                            // moved_to_playlist string and Trips with single spaces.
                            Toast.makeText(HDVideoActivityMoveToAnotherPlaylist_NewVid.this,
                                    hdVideoTrack.getName() + " "+ getResources().getString(R.string.moved_to_playlist) + " " + playlistName, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                        } else {
                            setResult(RESULT_CANCELED);
                        }

                        finish();

                    }
                });

            }

        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(resultCode, requestCode, data);
        // Any reply other than RESULT_OK from the create screen is ignored.
        if (resultCode==RESULT_OK && requestCode==REQUEST_CREATE_PLAYLIST)
        {
            // The create screen returns the new playlist's name in EXTRA_ALBUM_TITLE.
            final String name = data.getStringExtra("EXTRA_ALBUM_TITLE");

            new Thread(new Runnable()
            {
                @Override
                public void run()
                {

                    // Creating the playlist touches the database, so it runs off the main thread
                    // and only the boolean crosses back through the Handler.
                    final boolean result = HDVideoMySql.createPlaylist(HDVideoActivityMoveToAnotherPlaylist_NewVid.this.getApplicationContext(), name);

                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (result)
                            {

                                // Restarting the same loader id re-queries the playlist URI so the
                                // new playlist appears, and the user still has to tap it to move
                                // the track.
                                getLoaderManager().restartLoader(12345, null, HDVideoActivityMoveToAnotherPlaylist_NewVid.this);
                            }

                            else
                            {

                                // On failure the list stays as it was and a long toast reports it.
                                Toast.makeText(HDVideoActivityMoveToAnotherPlaylist_NewVid.this, R.string.playlist_created_fail, Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                }
            }).start();
        }

    }
    /**
     * Relies on SimpleCursorAdapter's default binding to put playlist_name into the title view.
     */
    protected class CustomCursorAdapter extends SimpleCursorAdapter {

        public CustomCursorAdapter(Context context, int layout, Cursor c, String[] uiBindFrom, int[] uiBindTo, int flags) {
            super(context, layout, c, uiBindFrom, uiBindTo, flags);
            LayoutInflater.from(context).inflate(layout, null);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);

            TextView tvTitle = (TextView) view.findViewById(R.id.title);
        }
    }
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // With null projection, selection and sort order, every column of every playlist row comes
        // back in the provider's default order.
        return new CursorLoader(this, HDVideoMyProvider.PLAYLIST_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The loader owns its cursors, so swapCursor is used, since it hands back the old cursor
        // without closing it.
        if (customCursorAdapter != null && cursor != null)
            customCursorAdapter.swapCursor(cursor);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the cursor keeps the adapter from reading one the loader is about to close.
        if (customCursorAdapter != null)
            customCursorAdapter.swapCursor(null);

    }

}
