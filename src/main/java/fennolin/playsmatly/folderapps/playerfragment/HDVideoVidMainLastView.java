/*
 * Lists the videos the user has recently viewed. getCursorLoader first reads track ids from the
 * app's last-view provider, newest date_added first, and turns them into an IN clause on
 * MediaStore video ids. The CursorLoader built from that feeds the adapter set up in initList,
 * with this fragment as the loader callbacks. Tapping a row plays it through playVideos, and back
 * opens Adfirst and finishes the activity.
 */
package fennolin.playsmatly.folderapps.playerfragment;

import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import fennolin.playsmatly.folderapps.Adfirst;
import fennolin.playsmatly.folderapps.R;
import fennolin.playsmatly.folderapps.db.HDVideoMyProvider;
import fennolin.playsmatly.folderapps.playeradapter.HDVideoVideoViewAdapter;

public class HDVideoVidMainLastView extends HDVideoDBFragment {

    protected AbsListView absListView;
    /**
     * Static, so all instances share it, and each getLoaderId call moves it on by one.
     */
    protected static int LOADER_ID = HDVideoVidMainLastView.class.getSimpleName().hashCode();

    protected void initList() {
        this.hdadapter = new HDVideoVideoViewAdapter(
                getActivity(),
                R.layout.hd_video_video_row,
                null,
                new String[]{
                        MediaStore.Video.Media.TITLE
                },
                new int[]{
                        R.id.title
                });
        this.absListView.setAdapter(hdadapter);
        // getLoaderId returns the value before incrementing, so with LOADER_ID at h this uses h
        // and leaves h+1; each initList call therefore restarts under a fresh id, which is kept in
        // loaderId.
        getActivity().getLoaderManager().restartLoader(loaderId = getLoaderId(), null, this);
        absListView.setOnItemClickListener(new ABSlistViewList());
    }

    protected int getLoaderId() {
        return LOADER_ID++;
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {

        StringBuilder sb = new StringBuilder();

        // This provider query runs directly on the content resolver before any loader exists; only
        // the MediaStore query below runs inside the CursorLoader.
        Cursor cursor = getActivity().getContentResolver().query(HDVideoMyProvider.LAST_VIEW_URI, null, null, null,
                "date_added DESC");

        // Collect the ids of recently viewed videos into a comma-separated list
        if (cursor != null
                && cursor.moveToFirst()) {
            do {
                sb.append(cursor.getString(cursor.getColumnIndex("track_id")));
                // The comma goes between ids, never after the last one.
                if (!cursor.isLast())
                    sb.append(",");

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        // No sort order is passed, so the newest-first order of the provider query is not carried
        // over; with track ids 12 and 7 the selection reads _id IN (12,7).
        return new CursorLoader(getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media._ID + " IN (" + sb.toString() + ")",
                null,
                null);
    }

    class ABSlistViewList implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            playVideos(getActivity(),
                    (Cursor) adapterView.getItemAtPosition(pos),
                    pos,
                    false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayout(), container, false);
        // R.id.grid is cast to AbsListView, so the layout from getLayout may hold a list or a
        // grid; it must be set before initList attaches the adapter.
        this.absListView = ((AbsListView) rootView.findViewById(R.id.grid));
        initList();

        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of back is consumed, replacing this activity with Adfirst.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    startActivity(new Intent(getActivity(), Adfirst.class));

                    getActivity().finish();
                    return true;
                } else {
                    return false;
                }
            }
        });
        return rootView;
    }

}
