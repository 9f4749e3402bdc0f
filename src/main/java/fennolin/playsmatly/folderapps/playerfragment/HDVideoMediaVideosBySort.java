/*
 * Lists the device's videos from the media store, ordered by a sort code passed in through the
 * fragment arguments. newInstance stores the code under EXTRA_ID, onCreate copies it into
 * hdSortCode, and getCursorLoader turns it into an ORDER BY clause for the query.
 */
package fennolin.playsmatly.folderapps.playerfragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

public class HDVideoMediaVideosBySort extends HDVideoMedia {

	private int hdSortCode;

	public static HDVideoMediaVideosBySort newInstance(int id) {
		Bundle args = new Bundle();
		args.putInt("EXTRA_ID", id);
		HDVideoMediaVideosBySort fragment = new HDVideoMediaVideosBySort();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The field is set before super.onCreate runs. A missing key gives 0, which means title
		// ascending.
		hdSortCode = getArguments().getInt("EXTRA_ID", 0);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
		String sort = null;

		// Any code outside 0–7 leaves sort null, so the provider's default order applies.
		switch (hdSortCode) {
			case 0:
				sort = MediaStore.MediaColumns.TITLE + " ASC";
				break;
			case 1:
				sort = MediaStore.MediaColumns.TITLE + " DESC";
				break;
			case 2:
				sort = MediaStore.MediaColumns.DATE_ADDED + " DESC";
				break;
			case 3:
				sort = MediaStore.MediaColumns.DATE_ADDED + " ASC";
				break;
			case 4:
				sort = MediaStore.Video.VideoColumns.DURATION + " ASC";
				break;
			case 5:
				sort = MediaStore.Video.VideoColumns.DURATION + " DESC";
				break;
			case 6:
				sort = MediaStore.MediaColumns.SIZE + " ASC";
				break;
			case 7:
				sort = MediaStore.MediaColumns.SIZE + " DESC";
				break;
		}
		// A null projection and a null selection ask for all columns of every external video row.
		return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
				null, sort);
	}

}
