/*
 * Shows favorite video rows from a database cursor and opens the per-track menu from each row.
 * SimpleCursorAdapter fills the from/to columns, then bindView adds the duration, published date
 * and thumbnail, and tags the menu button with the row's cursor position. onClick uses that tag to
 * move the adapter's cursor back to the row, passes it to HDVideoMySql.initTrack, and starts
 * HDVideoMenuActivitymain_NewVid with the track, a favorite flag of true and the playlist name.
 * The row layout is fixed at construction.
 */
package fennolin.playsmatly.folderapps.playeradapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import fennolin.playsmatly.folderapps.HDVideoActivityBase_NewVid;
import fennolin.playsmatly.folderapps.HDVideoMenuActivitymain_NewVid;
import fennolin.playsmatly.folderapps.R;
import fennolin.playsmatly.folderapps.app.HDVideoMyApp;
import fennolin.playsmatly.folderapps.db.HDVideoMySql;
import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;
import fennolin.playsmatly.folderapps.playerutils.MyImageUtil;

public class HDVideoFavoriteVidAdapter extends SimpleCursorAdapter implements View.OnClickListener{
	
	/**
	 * Row layout that newView inflates: either the constructor's layout argument or the grid
	 * layout.
	 */
	private int layoutRes;
	private Context context;
	/**
	 * Passed on unchanged as EXTRA_PLAYLIST_NAME when the menu is opened.
	 */
	private String playlistName;
	private boolean isGrid;
	/**
	 * Taken from the app singleton when the field is initialized, before the constructor body
	 * runs.
	 */
	private MyImageUtil imageUtil = HDVideoMyApp.getInstance().getMyImageUtil();
	private LayoutInflater inflater;

	public HDVideoFavoriteVidAdapter(FragmentActivity context, int layout, Cursor c, String[] from,
			int[] to, String playlistName) {
		super(context, layout, c, from, to, 0);
		layoutRes = layout;
		this.playlistName = playlistName;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Any non-zero HDVideoActivityBase_NewVid.layoutMode replaces the passed layout with the grid
		// row layout. It is read only here, so a later change needs a new adapter.
		isGrid = HDVideoActivityBase_NewVid.layoutMode != 0;
		if (isGrid) {
			layoutRes = R.layout.hd_video_video_row_grid;
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Each new row comes from layoutRes alone, so list and grid rows are never mixed within
		// one adapter.
		return inflater.inflate(layoutRes, null);
	}

	/**
	 * populate new items in the list.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// The from/to mapping is applied first; the lines below set only the views it does not
		// cover.
		super.bindView(view, context, cursor);

		ImageView menuToggleButton = (ImageView) view
				.findViewById(R.id.menuButton);
		TextView timeTextView = (TextView) view.findViewById(R.id.time);
		TextView publishedAt = (TextView) view.findViewById(R.id.titlePublishedAt);
		// Columns are found by name, so the cursor must include stream, type, artwork,
		// track_duration and publishedAt.
		String path = cursor.getString(cursor
				.getColumnIndex("stream"));
		String genre = cursor.getString(cursor
				.getColumnIndex("type"));
		String artwork = cursor.getString(cursor
				.getColumnIndex("artwork"));
		String duration = cursor.getString(cursor
				.getColumnIndex("track_duration"));
		String published = cursor.getString(cursor
				.getColumnIndex("publishedAt"));
		int position = cursor.getPosition();

		// The tag holds the cursor index at bind time and is rewritten whenever a recycled row is
		// bound again: a row bound at position 3 gets tag 3, and a click then reads row 3.
		menuToggleButton.setTag(Integer.valueOf(position));
		menuToggleButton.setOnClickListener(this);
		timeTextView.setVisibility(View.VISIBLE);
		// Duration is shown as the stored string, with no formatting.
		timeTextView.setText(duration);
		
		
		ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail);
		// Clearing the bitmap keeps a recycled row from showing its old thumbnail; when path is
		// null it stays blank.
		imageView.setImageBitmap(null);

		if (path != null) {
			imageUtil.loadImageLocalVideo(path, imageView);
		}
		// findViewById returns null when the current row layout has no titlePublishedAt view.
		if(publishedAt != null){
			publishedAt.setText(published);
		}

	}

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.menuButton) {
			Integer pos = (Integer) view.getTag();

			Cursor cursor = getCursor();
			// Moves the adapter's own cursor, so the track is read from the clicked row rather
			// than the last bound one.
			cursor.moveToPosition(pos);
			HDVideoTrack track = HDVideoMySql.initTrack(cursor);
			context.startActivity(new Intent(context, HDVideoMenuActivitymain_NewVid.class)
					.putExtra("EXTRA_TRACK", (Parcelable)track)
					.putExtra("EXTRA_IS_FAVORITE", true)
					.putExtra("EXTRA_PLAYLIST_NAME", playlistName));

		}
	}
}
