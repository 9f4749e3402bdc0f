/*
 * Shows all videos under a sort spinner. The spinner lists R.array.entries_sort and restores the
 * position saved under SPINNER_POSITION_SORT. Each selection swaps in an HDVideoMediaVideosBySort
 * page for that index and saves the index. Page changes from this fragment replace mainLayout, and
 * the back key starts Adfirst without finishing the current activity.
 */
package fennolin.playsmatly.folderapps.playerfragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import fennolin.playsmatly.folderapps.Adfirst;
import fennolin.playsmatly.folderapps.R;
import fennolin.playsmatly.folderapps.playeradapter.HDVideoSimpleSpinnerAdapter;
import fennolin.playsmatly.folderapps.playerutils.MyUtils;

public class HDVideoVidMainVideos extends HDVideoVidListFragment {

    private Spinner spinner;
    private ArrayAdapter<String> mAdapter;

    private static final String SPINNER_POSITION_SORT = "SPINNER_POSITION_SORT";

    private static final int LOADER_INIT_ID = HDVideoVidMainCategories.class.getSimpleName().hashCode();

    LinearLayout linearLayout;
    /**
     * The top section of this fragment's view.
     */
    public RelativeLayout relativeLayout;
    FrameLayout mainLayout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hd_videos_categories, container, false);
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.topSection);

        mainLayout = (FrameLayout) rootView.findViewById(R.id.mainLayout);

        // Focus on the root view lets its OnKeyListener receive the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    // Only the key-up of back is consumed here; the host activity is not finished,
                    // unlike in the other main pages.
                    startActivity(new Intent(getActivity(), Adfirst.class));
                    return true;
                } else {
                    return false;
                }
            }
        });

        initSpinnerSort(rootView);

        return rootView;
    }

    private void initSpinnerSort(View rootView) {
        spinner = (Spinner) rootView.findViewById(R.id.spinner);
        // Labels come from R.array.entries_sort, and their order fixes which index each sort is
        // passed as.
        mAdapter = new HDVideoSimpleSpinnerAdapter(getActivity(), getResources().getStringArray(R.array.entries_sort), HDVideoSimpleSpinnerAdapter.PageType.VIDEOS);
        Log.e("this.listAdapter", String.valueOf(mAdapter));
        mAdapter.setDropDownViewResource(R.layout.hd_video_simple_spinner_dropdown_item);
        final View spinnerDropDownView = mAdapter.getDropDownView(0, rootView, null);
        spinnerDropDownView.setBackgroundColor(Color.WHITE);
        spinner.setAdapter(mAdapter);
        spinner.setOnItemSelectedListener(new SpinerListener());

        int selectionPos = MyUtils.getPrefInt(getActivity(), SPINNER_POSITION_SORT, 0);
        Log.e("selectionPos", String.valueOf(selectionPos));
        // A stored index beyond the array falls back to the first entry; with three entries, a
        // stored 3 selects 0.
        if (selectionPos < mAdapter.getCount()) {
            spinner.setSelection(selectionPos);
        } else {
            spinner.setSelection(0);
        }
    }

    /**
     * Fires for the restored selection too, so the first sort page appears without a tap.
     */
    class SpinerListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
            // The position, not the label, is passed on, so reordering entries_sort changes which
            // sort a stored position selects.
            changeSubPage(HDVideoMediaVideosBySort.newInstance(pos));

            MyUtils.putPrefInt(getActivity(), SPINNER_POSITION_SORT, pos);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Replaces the whole mainLayout container of this view; null is ignored, and commit applies
     * the change asynchronously.
     */
    @Override
    protected void changePage(Fragment fragment) {
        if (fragment != null) {

            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout, fragment).commit();

        }
    }

}
