/*
 * Limits the video list to one media bucket, named by the argument set in newInstance. When that
 * name equals the localized all string, every video is listed instead.
 */
package fennolin.playsmatly.folderapps.playerfragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import fennolin.playsmatly.folderapps.R;

public class HDVideoMediaByCategoryMedia extends HDVideoMedia {

	private String hdallstring;
	private String hdCategoryName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The argument and the all string are read before super.onCreate. getArguments holds the
		// category only when the fragment was created through newInstance.
		hdCategoryName = getArguments().getString("EXTRA_ID");
		hdallstring = getString(R.string.all);
		super.onCreate(savedInstanceState);
	}

	public static HDVideoMediaByCategoryMedia newInstance(String categoryName) {
		HDVideoMediaByCategoryMedia fragment = new HDVideoMediaByCategoryMedia();
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_ID", categoryName);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        String selection = null;
		String[] selArg = null;
        // For example, a category named Camera queries BUCKET_DISPLAY_NAME = ? with Camera as the
        // argument, while the all string leaves the selection null.
        if (!hdallstring.equals(hdCategoryName)) {
        	selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
        	selArg = new String[] {hdCategoryName};
        }
		return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selArg, null);
    }
}
