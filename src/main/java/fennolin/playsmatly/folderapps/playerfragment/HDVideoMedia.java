/*
 * Lists every video in the MediaStore external video table by title, filled by a loader started
 * when the view is created. Tapping a row plays that video, and rows at positions divisible by
 * four show a StartAppAd interstitial first.
 */
package fennolin.playsmatly.folderapps.playerfragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import fennolin.playsmatly.folderapps.R;
import fennolin.playsmatly.folderapps.playeradapter.HDVideoVideoViewAdapter;

public class HDVideoMedia extends HDVideoDBFragment {

	private StartAppAd startAppAd;
	/**
	 * Static counter for loader ids. It hides the inherited instance field of the same name, and
	 * getLoaderId advances it.
	 */
	protected static int LOADER_ID = "HDVideoMedia".hashCode();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(getLayout(), container, false);
		hdgrid = (AbsListView) rootView.findViewById(R.id.grid);
		initList ();
		// Created after initList; it is used only from item clicks, which come later.
		startAppAd = new StartAppAd(getContext());
		return rootView;
	}

	protected void initList () {
		 // The adapter starts with no cursor and shows nothing until onLoadFinished swaps in the
		 // loaded one.
		 hdadapter = new HDVideoVideoViewAdapter(getActivity(), R.layout.hd_video_video_row, null,
				 new String[] {MediaStore.Video.Media.TITLE,}, new int[] {R.id.title});
	        hdgrid.setAdapter(hdadapter);
			// getLoaderId returns the static counter and then increments it. Each call therefore
			// starts a fresh loader instead of reusing an earlier result. The counter is shared by
			// all instances and subclasses; onDestroyView drops the loader again.
			getActivity().getLoaderManager().restartLoader(loaderId = getLoaderId(), null, this);
			hdgrid.setOnItemClickListener(new AbsList());
		}

	private int getLoaderId() {
        	return LOADER_ID++;
   	 }

	class AbsList implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
			// Every fourth item plays only after an ad has been shown or failed to show
			if (position % 4 == 0) {
				// Positions 0, 4 and 8 take this path, while 1 to 3 play at once. The row's cursor
				// is fetched only when the ad callback fires.
				startAppAd.showAd(new AdDisplayListener() {
					@Override
					public void adHidden(Ad ad) {
						playVideos(getActivity(), (Cursor) parent.getItemAtPosition(position), position, true);
					}
					@Override
					public void adClicked(Ad ad) {}
					@Override
					public void adDisplayed(Ad ad) {}
					@Override
					public void adNotDisplayed(Ad ad) {
						playVideos(getActivity(), (Cursor) parent.getItemAtPosition(position), position, true);
					}
				});
			} else {
				playVideos(getActivity(), (Cursor)parent.getItemAtPosition(position), position, true);
			}
		}
	}

	@Override
	protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
		// No projection, selection or sort order is passed, so every column of every external
		// video comes back in the provider's default order.
		return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);

	}
}
