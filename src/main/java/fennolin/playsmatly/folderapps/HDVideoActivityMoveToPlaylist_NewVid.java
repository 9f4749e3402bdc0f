/*
 * Lets the user add the track from the launching intent to a playlist chosen from the provider's
 * playlist list. A CursorLoader with id 12345 queries the playlist URI and feeds a
 * SimpleCursorAdapter that shows each playlist_name. Tapping a row or the ok button calls
 * addToPlaylist, which runs HDVideoMySql.addToPlaylist on a new thread and posts the outcome to a
 * main-thread Handler that shows a toast and finishes. The new button opens the create-playlist
 * screen, and an OK reply creates the playlist on a worker thread and then restarts the loader so
 * the new entry shows up.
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
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import fennolin.playsmatly.folderapps.db.HDVideoMyProvider;
import fennolin.playsmatly.folderapps.db.HDVideoMySql;
import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;

/**
 * Activity for Move to playlists list view
 */
public class HDVideoActivityMoveToPlaylist_NewVid extends Activity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    protected CustomCursorAdapter customCursorAdapter;
    private ListView listView;
    private HDVideoTrack hdVideoTrack;
    /**
     * Built on the main thread with the activity, so posted runnables may touch views, show toasts
     * and call finish().
     */
    private Handler handler = new Handler();

    private Button buttonOk;
    private ImageView imageNew;

    /**
     * onActivityResult only handles replies that carry this code from the create-playlist launch.
     */
    protected static final int REQUEST_CREATE_PLAYLIST=3340;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The track to add arrives as the EXTRA_TRACK parcelable of the launching intent.
        hdVideoTrack = getIntent().getParcelableExtra("EXTRA_TRACK");
        if (hdVideoTrack == null)
            finish();

        setContentView(R.layout.hd_video_activity_move_to_playlist);
        listView = (ListView) findViewById(R.id.grid);

        imageNew = (ImageView)findViewById(R.id.newButton);
        imageNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HDVideoActivityMoveToPlaylist_NewVid.this,HDVideoActivityCreatePlaylist_NewVid.class);
                startActivityForResult(intent,REQUEST_CREATE_PLAYLIST);
            }
        });

        buttonOk = (Button) findViewById(R.id.ok);
        ((Button)findViewById(R.id.cancel)).setOnClickListener(this);
        // The ok button adds the track with an empty playlist name rather than one picked from the
        // list.
        buttonOk.setOnClickListener(this);



        initList();
    }
    private void initList() {
        // With no cursor at first, rows appear only after onLoadFinished swaps in the loader's
        // cursor.
        customCursorAdapter = new CustomCursorAdapter(HDVideoActivityMoveToPlaylist_NewVid.this, R.layout.hd_video_row_add_vid_playlist, null, new String[] {"playlist_name"}, new int[] { R.id.title }, 0);
        listView.setAdapter(customCursorAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item is the cursor moved to the tapped row, so the name read
                // belongs to that row.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                if (cursor != null) {
                    addToPlaylist(cursor.getString(cursor.getColumnIndex("playlist_name")));
                }
            }
        });
        // Shares id 12345 with restartLoader in onActivityResult, so a re-query replaces this same
        // loader.
        getLoaderManager().initLoader(12345, null, this);


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(resultCode, requestCode, data);
        // A cancelled create screen leaves the list unchanged.
        if (resultCode==RESULT_OK && requestCode==REQUEST_CREATE_PLAYLIST)
        {
            // The new playlist's name comes back in the reply's EXTRA_ALBUM_TITLE extra.
            final String name = data.getStringExtra("EXTRA_ALBUM_TITLE");

            new Thread(new Runnable()
            {
                @Override
                public void run()
                {

                    // The database insert runs off the main thread, and only its boolean result is
                    // passed back through the Handler.
                    final boolean result = HDVideoMySql.createPlaylist(HDVideoActivityMoveToPlaylist_NewVid.this.getApplicationContext(), name);

                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (result)
                            {

                                // Re-running the loader re-queries the playlist URI so the created
                                // playlist joins the list.
                                getLoaderManager().restartLoader(12345, null, HDVideoActivityMoveToPlaylist_NewVid.this);
                            }

                            else
                            {

                                Toast.makeText(HDVideoActivityMoveToPlaylist_NewVid.this, R.string.playlist_created_fail, Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                }
            }).start();
        }

    }
    @Override
    public void onClick(View v) {
        // Cancel finishes at once, leaving the activity's default canceled result.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;

            case R.id.ok:
                addToPlaylist("");
                break;

        }
    }
    /**
     * Either way the activity finishes, with RESULT_OK set only on success and the default
     * canceled result otherwise.
     */
    private void addToPlaylist(final String playlistName) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean added = HDVideoMySql.addToPlaylist(getApplicationContext(),hdVideoTrack, playlistName);

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (added) {
                            // For a track named Clip, the toast reads Clip, a space, then the
                            // added_in_favorite string.
                            Toast.makeText(HDVideoActivityMoveToPlaylist_NewVid.this,
                                    hdVideoTrack.getName() + " "+ getResources().getString(R.string.added_in_favorite), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                        } else {
                            // Failure still finishes the activity, after naming the track in the
                            // cannot_add_into_favorite toast.
                            Toast.makeText(HDVideoActivityMoveToPlaylist_NewVid.this,
                                    hdVideoTrack.getName() + " "+getResources().getString(R.string.cannot_add_into_favorite), Toast.LENGTH_SHORT).show();
                        }

                        finish();

                    }
                });

            }

        }).start();
    }

    /**
     * Binds playlist_name into the title view through SimpleCursorAdapter's default binding.
     */
    protected class CustomCursorAdapter extends SimpleCursorAdapter {

        public CustomCursorAdapter(Context context, int layout, Cursor c, String[] uiBindFrom, int[] uiBindTo, int flags) {
            super(context, layout, c, uiBindFrom, uiBindTo, flags);
            LayoutInflater.from(context).inflate(layout, null);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);
        }
    }
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Null projection, selection and sort order ask for all columns of all playlist rows in
        // the provider's default order.
        return new CursorLoader(this, HDVideoMyProvider.PLAYLIST_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor leaves the old cursor open, which is correct because the loader closes its
        // own cursors.
        if (customCursorAdapter != null && cursor != null)
            customCursorAdapter.swapCursor(cursor);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the cursor so the adapter never reads one the loader is closing.
        if (customCursorAdapter != null)
            customCursorAdapter.swapCursor(null);

    }

}
