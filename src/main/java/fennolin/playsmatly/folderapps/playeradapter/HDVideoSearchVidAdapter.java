/*
 * Shows search results from a cursor of MediaStore video columns, using hd_video_row_search for
 * both list rows and drop-down rows. List rows go through bindView, which runs the from/to mapping
 * and then the private getView helper. The helper sets the title and starts loading a thumbnail
 * from the DATA path. Drop-down rows are inflated fresh and bound through the same helper.
 */
package fennolin.playsmatly.folderapps.playeradapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import fennolin.playsmatly.folderapps.R;
import fennolin.playsmatly.folderapps.app.HDVideoMyApp;
import fennolin.playsmatly.folderapps.playerutils.MyImageUtil;

public class HDVideoSearchVidAdapter extends SimpleCursorAdapter{

	protected Context context;
	protected LayoutInflater inflater;
	private final MyImageUtil imageUtil = HDVideoMyApp.getInstance()
			.getMyImageUtil();

	public HDVideoSearchVidAdapter(Context context, Cursor c, String[] from, int[] to) {
		super(context, R.layout.hd_video_row_search, c, from, to, 0);

		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The same layout that was given to super, so mapped views and helper views are in one
		// row.
		return inflater.inflate(R.layout.hd_video_row_search, null);
	}
	
	// Bind data with the View
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		getView(view, cursor);
	}
	
	/**
	 * An overload with its own signature, separate from Adapter.getView(int, View, ViewGroup); it
	 * returns the view it was given.
	 */
	private View getView(View view, Cursor cursor) {
		// init the UI
		TextView textView = (TextView) view.findViewById(R.id.title);
		ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail);

		String title = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.TITLE));
		String path = cursor.getString(cursor
				.getColumnIndex(MediaStore.Video.Media.DATA));

		// set UI
		textView.setText(title);
		// Clears any thumbnail left over from a recycled row before the new load starts.
		imageView.setImageBitmap(null);

		imageUtil.loadImageLocalVideo(path, imageView);

		return view;
	}

	@Override
	public View getDropDownView(int position, View view, ViewGroup parent) {
		// The view argument is never reused, so each drop-down row is inflated anew.
		View v = inflater.inflate(R.layout.hd_video_row_search, parent, false);
		// CursorAdapter.getItem moves the cursor to position and returns it, so the helper reads
		// that row.
		return getView(v, (Cursor) getItem(position));

	}
}
