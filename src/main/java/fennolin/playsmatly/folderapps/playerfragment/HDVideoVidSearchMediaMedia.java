/*
 * Shows the device's external videos whose title contains a search query, and plays the one the
 * user taps. newInstance stores the query in the arguments bundle, and onCreate copies it into
 * hdquery. onCreateView then inflates the layout, binds the grid and calls initList. initList
 * attaches an adapter with no cursor yet and restarts the loader, passing this fragment as the
 * callbacks. getCursorLoader builds the filtered MediaStore query, and the item click handler
 * passes the tapped row's cursor to the inherited playVideos.
 */
package fennolin.playsmatly.folderapps.playerfragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import fennolin.playsmatly.folderapps.R;
import fennolin.playsmatly.folderapps.playeradapter.HDVideoVideoViewAdapter;

public class HDVideoVidSearchMediaMedia extends HDVideoMedia {
    /**
     * The id comes from the hash of the class's simple name, so every instance of this fragment
     * uses the same loader slot.
     */
    protected static int LOADER_ID = HDVideoVidSearchMediaMedia.class.getSimpleName().hashCode();
    private String hdquery;
    private int mOrder;

    public static HDVideoVidSearchMediaMedia newInstance(String query) {
        Bundle args = new Bundle();
        args.putString("EXTRA_QUERY", query);
        HDVideoVidSearchMediaMedia fragment = new HDVideoVidSearchMediaMedia();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, hdquery stays null and the list later shows every video.
        if (null != args) {
            hdquery = args.getString("EXTRA_QUERY");
        }
    }

    protected void initList() {
        // The adapter starts without a cursor and maps only the "title" column to R.id.title.
        hdadapter = new HDVideoVideoViewAdapter(getActivity(), R.layout.hd_video_video_row, null, new String[]{"title"}, new int[]{R.id.title});
        hdgrid.setAdapter(hdadapter);
        // restartLoader discards any loader already under this id in the activity's LoaderManager,
        // so a new query is run instead of reusing old results.
        getActivity().getLoaderManager().restartLoader(loaderId = LOADER_ID, null, this);
        hdgrid.setOnItemClickListener(new ABSlistViewList());
    }

    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        String selection = null;
        String[] selArg = null;
        // A null or empty query leaves selection and arguments null, so no rows are filtered out.
        if (!TextUtils.isEmpty(hdquery)) {
            selection = MediaStore.Video.Media.TITLE + " like ?";
            // Example: query "cat" becomes "%cat%", which matches the title "My cat clip". The
            // query is bound as an argument, so a % or _ that it contains acts as a wildcard.
            selArg = new String[]{"%" + hdquery + "%"};
        }
        Log.i("getCursorLoader", "" + hdquery);
        Log.i("getCursorLoader", "" + selection);
        // A null projection asks for all columns, and a null sort order leaves the order to the
        // provider.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                selection, selArg, null);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayout(), container, false);
        // hdgrid must be set before initList, which attaches the adapter and click listener to it.
        hdgrid = (AbsListView) rootView.findViewById(R.id.grid);
        initList();
        return rootView;
    }

    class ABSlistViewList implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            playVideos(getActivity(), (Cursor) parent.getItemAtPosition(position), position, true);
        }
    }
}
