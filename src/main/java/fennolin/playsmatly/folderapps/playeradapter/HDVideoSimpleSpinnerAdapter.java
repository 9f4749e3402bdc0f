/*
 * Adapter for a spinner of plain strings. The closed spinner and its drop-down list are both built
 * by getCustomView, which differ only in layout, and the item text goes into R.id.text. PageType
 * names three page kinds: favorites, folders and videos.
 */
package fennolin.playsmatly.folderapps.playeradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import fennolin.playsmatly.folderapps.R;

public class HDVideoSimpleSpinnerAdapter extends ArrayAdapter<String> {

	private LayoutInflater inflater;

	public static enum PageType {
		FAVORITE, FOLDERS, VIDEOS
	}

	public HDVideoSimpleSpinnerAdapter(Context ctx, String[] items, PageType pageType) {
		// The item layout is passed to ArrayAdapter, but the views here come from getCustomView.
		super(ctx, R.layout.hd_video_simple_spinner_item, items);
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return getCustomView(R.layout.hd_video_simple_spinner_item, position,
				convertView, parent);

	}

	/**
	 * Inflates a new row on every call and ignores the view passed for reuse; the rowLayout must
	 * contain R.id.text.
	 */
	public View getCustomView(int rowLayout, int position, View view,
			ViewGroup parent) {

		View row = inflater.inflate(rowLayout, parent, false);
		TextView textView = (TextView) row.findViewById(R.id.text);
		textView.setText(getItem(position));

		return row;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Drop-down rows use a separate layout from the closed spinner.
		return getCustomView(R.layout.hd_video_simple_spinner_dropdown_item, position,
				convertView, parent);
	}
}
