/*
 * Drag-sort cursor adapter that keeps a parallel list of row ids in the order the user has
 * arranged. The constructor copies the _ID of every cursor row into items in cursor order. Each
 * drop() first lets the superclass handle the move, then moves the same id within items, so
 * getDragModel reports the new order. getView binds track_name and the stream thumbnail through a
 * ViewHolder.
 */
package fennolin.playsmatly.folderapps.playeradapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;

import fennolin.playsmatly.folderapps.R;
import fennolin.playsmatly.folderapps.app.HDVideoMyApp;
import fennolin.playsmatly.folderapps.playerdragsortlist.HDVideoSortDragResourceCursorAdapter;
import fennolin.playsmatly.folderapps.playerutils.MyImageUtil;

/**
 * Drag-sortable cursor adapter that keeps the row ids in their dropped order.
 * 
 */
public class HDVideoListAdapterDragResource extends HDVideoSortDragResourceCursorAdapter{
	private static final String TAG = "HDVideoListAdapterDragResource";
	private Context context;
	private int layoutRes;
	protected LayoutInflater inflater;
	/**
	 * Ids in display order; getDragModel hands out this same list, so callers see later drops too.
	 */
	LinkedList<String> items = new LinkedList<String>();
	private MyImageUtil imageUtil;

	public HDVideoListAdapterDragResource(Context context, int layoutResource,
			Cursor c, String[] from, int[] to, int flags) {
		super(context, layoutResource, c, from, to, flags);
		this.context = context;
		inflater = LayoutInflater.from(context);
		layoutRes = layoutResource;
		imageUtil = HDVideoMyApp.getInstance().getMyImageUtil();
		
		// With an empty cursor moveToFirst is false and items stays empty; otherwise the loop
		// leaves the cursor past its last row.
		if (c.moveToFirst()) 
		{ 
			do { 
				String item = c.getString(c.getColumnIndex(BaseColumns._ID)); 
				items.add(item); 
			} while (c.moveToNext()); 
		}
	}
	
	public LinkedList<String> getDragModel(){
		return items;
	}
	
	@Override 
	public void drop(int from, int to) {
		super.drop(from, to);
		Log.i("drop old", items.toString());
		// For items [a,b,c,d], drop(0,2) removes a to give [b,c,d], then inserts it at 2 to give
		// [b,c,a,d].
		items.add(to, items.remove(from));
		Log.i("drop new", items.toString());
	}

	@Override
	public View getView(int position, View viewRow, ViewGroup parent) {

		// A new row is inflated only when none is passed in for reuse; recycled rows get their
		// views back from the tag.
		ViewHolder holder = null;
		if (viewRow == null) {
			viewRow = inflater.inflate(layoutRes, parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView) viewRow.findViewById(R.id.title);
			holder.imageView = (ImageView) viewRow.findViewById(R.id.image);
			viewRow.setTag(holder);
		} else {
			holder = (ViewHolder) viewRow.getTag();
		}
		
		Cursor cursor = (Cursor) getItem(position);
		// Concatenating with "" turns a null track_name into the text "null" instead of passing
		// null.
		String trackName = "" + cursor.getString(cursor.getColumnIndex("track_name"));
		String path = cursor.getString(cursor.getColumnIndex("stream"));
		
		holder.textView.setText(trackName);

		// The same concatenation passes "null" rather than a null path to the image loader.
		imageUtil.loadImageLocalVideo(""+path, holder.imageView);

		return viewRow;
	}

	/**
	 * Holder for rows of our list view
	 */
	private static class ViewHolder {
		private ImageView imageView;
		private TextView textView;
	}

}
