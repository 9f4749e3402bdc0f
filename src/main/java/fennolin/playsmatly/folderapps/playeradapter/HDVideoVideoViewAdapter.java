/*
 * Lists the device's videos from a MediaStore cursor and opens the per-track menu from each row.
 * bindView sets the title, formatted duration, added date and thumbnail, and tags the menu button
 * with the row's cursor position. onClick moves the cursor back to that row, copies its columns
 * into a new HDVideoTrack of type "media", and starts HDVideoMenuActivitymain_NewVid with the
 * track and a favorite flag of false. bindView does not call super, so the from/to arrays reach
 * only the superclass. The row layout is fixed at construction.
 */
package fennolin.playsmatly.folderapps.playeradapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.provider.MediaStore;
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
import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;
import fennolin.playsmatly.folderapps.playerutils.MyImageUtil;
import fennolin.playsmatly.folderapps.playerutils.MyUtils;

/**
 * the cursor adapter binds the list of videos on the device to the UI.
 * 
 */
public class HDVideoVideoViewAdapter extends SimpleCursorAdapter implements View.OnClickListener {

	protected LayoutInflater layoutInflater;
	private MyImageUtil imageUtil;
	/**
	 * Row layout that newView inflates: either the layout argument or the grid layout.
	 */
	private int rowLayout;
	/**
	 * Kept to start the menu activity from onClick.
	 */
	private FragmentActivity activity;
	private boolean isGrid;

	/**
	 * 
	 * @param ctx
	 *            the context-
	 * @param layout
	 *            layout for the row.
	 * @param cursor
	 *            cursor with the list of video information.
	 * @param from
	 *            array of columns to get information from the cursor.
	 * @param to
	 *            array of fields to bind the data from cursor to UI elements.
	 */
	public HDVideoVideoViewAdapter(FragmentActivity ctx, int layout, Cursor cursor, String[] from,
			int[] to) {
		super(ctx, layout, cursor, from, to, 0);
		rowLayout = layout;

		// Any non-zero layoutMode swaps in the grid row layout in place of the layout argument. It is
		// checked only at construction.
		isGrid = HDVideoActivityBase_NewVid.layoutMode != 0;
		if (isGrid) {
			rowLayout = R.layout.hd_video_video_row_grid;
		}
			
		this.activity = ctx;
		layoutInflater = LayoutInflater.from(ctx);
		imageUtil = HDVideoMyApp.getInstance().getMyImageUtil();


	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return layoutInflater.inflate(rowLayout, null);

	}

	/**
	 * populate new items in the list.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Every value is set here by hand, because super.bindView is not called.
		ImageView menuToggleButton = (ImageView) view.findViewById(R.id.menuButton);
		TextView textV = (TextView) view.findViewById(R.id.title);
		TextView titlePublishedAt = (TextView) view.findViewById(R.id.titlePublishedAt);
		TextView timeText = (TextView) view.findViewById(R.id.time);

		String title = cursor.getString(cursor
				.getColumnIndex(MediaStore.Video.Media.TITLE));
		String path = cursor.getString(cursor
				.getColumnIndex(MediaStore.Video.Media.DATA));
		// MediaStore stores DURATION in milliseconds.
		Long duration = cursor.getLong(cursor
				.getColumnIndex(MediaStore.Video.Media.DURATION));

		// MediaStore stores DATE_ADDED in seconds since the epoch.
		long date_added = cursor.getLong(cursor
				.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

		textV.setText(title);
        
		int position = cursor.getPosition();
		// The position tag lets onClick find this row again; it is rewritten whenever a recycled
		// row is rebound.
		menuToggleButton.setTag(Integer.valueOf(position));
		menuToggleButton.setOnClickListener(this);		
		
		
		// Milliseconds become whole seconds by integer division: 125999 gives 125, and
		// secondsToString formats that.
		timeText.setText(MyUtils.secondsToString(duration / 1000));

		// The current row layout may have no titlePublishedAt view, and then findViewById returns
		// null.
		if(titlePublishedAt != null){
			titlePublishedAt.setText("Date: " + MyUtils.convertDateToString(date_added));
		}

		ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail);

		// No bitmap is cleared first here, unlike the other adapters.
		imageUtil.loadImageLocalVideo(path, imageView);

	}

	@Override
	public void onClick(View view) {
		
		if (view.getId() == R.id.menuButton) {
			Integer pos = (Integer) view.getTag();
			
			Cursor c = getCursor();
			// Repositions the adapter's shared cursor to the clicked row before the columns are
			// read.
			c.moveToPosition(pos);
			String id = c.getString(c.getColumnIndex(MediaStore.Video.Media._ID));
			String title = c.getString(c.getColumnIndex(MediaStore.Video.Media.TITLE));
			String path = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
			long duration = c.getLong(c.getColumnIndex(MediaStore.Video.Media.DURATION));
			long date_added = c.getLong(c.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
			
			// The bucket id and display name are stored as the track's channel id and title.
			String albumID = c.getString(c.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
			String albumName = c.getString(c.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
			
			
			HDVideoTrack track = new HDVideoTrack();
			track.setId(id);
			track.setChannelTitle(albumName);
			track.setChannelId(albumID);
			// The same millisecond-to-seconds conversion as in bindView, so the menu shows the
			// duration the row showed.
			track.setDuration(MyUtils.secondsToString(duration/1000));
			track.setPath(path);
			// Type "media" marks a track built straight from MediaStore, unlike the favorites
			// adapter, which builds its track through HDVideoMySql.initTrack.
			track.setType("media");
			
			track.setPublishedAt(MyUtils.convertDateToString(date_added));
			track.setTitle(title);
			
			// No playlist name is sent, and the favorite flag is false for device videos.
			activity.startActivity(new Intent(activity, HDVideoMenuActivitymain_NewVid.class)
					.putExtra("EXTRA_TRACK", (Parcelable)track)
					.putExtra("EXTRA_IS_FAVORITE", false));

		}
		
	}
}
