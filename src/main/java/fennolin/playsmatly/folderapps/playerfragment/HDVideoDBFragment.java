/*
 * Serves as a base for video lists filled by a loader: subclasses supply the CursorLoader through
 * getCursorLoader, create hdadapter and start the loader under loaderId. onCreateLoader hands off
 * to getCursorLoader, onLoadFinished swaps each non-null cursor into hdadapter and keeps it in
 * hdcurrentCursor, onLoaderReset empties the adapter, and onDestroyView destroys the loader
 * recorded in loaderId.
 */
package fennolin.playsmatly.folderapps.playerfragment;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;

import fennolin.playsmatly.folderapps.R;

public abstract class HDVideoDBFragment extends HDVideoVidListFragment	implements LoaderManager.LoaderCallbacks<Cursor> {
	protected static final int REQUEST_SONG_MENU = 0;
	protected Class<?> clz = getClass();
	/**
	 * Hash of the runtime class's simple name. HDVideoMedia declares its own static LOADER_ID,
	 * which hides this field.
	 */
	protected int LOADER_ID = clz.getSimpleName().hashCode();
	protected final String TAG = getClass().getSimpleName();
	protected SimpleCursorAdapter hdadapter;
	protected AbsListView hdgrid;
	protected int currentPosition;
	protected boolean isFirstCall = true;
	protected String id;
	protected Cursor hdcurrentCursor;
	/** The id this view's loader was started under in the activity's loader manager. */
	protected int loaderId;
	protected abstract Loader<Cursor> getCursorLoader(int id, Bundle args);
	
    /**
     * Cursor adapter that tags each row's menu button with the row position, so one shared
     * listener can fetch that row's cursor.
     */
    protected class CustomCursorAdapter extends SimpleCursorAdapter {
        private int row;
        private Context mContext;

        protected LayoutInflater mInflater;
        private View.OnClickListener menuTrackListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in getView is the row position, and getItem returns the cursor moved
                // to that row. A null result ends the handler.
                Cursor c = (Cursor) getItem((Integer) v.getTag());
				if (c == null) {
					return;
				}
			}
        };

        public CustomCursorAdapter(Context context, int row, Cursor c, String[] uiBindFrom, int[] uiBindTo){
            super(context, row, c, uiBindFrom, uiBindTo, 0);
			this.row = row;
			this.mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	View view = super.getView(position, convertView, parent);
			// Inflates the row layout directly when the superclass returns no view.
			if (view == null) {
				view = View.inflate(mContext, row, null);
			}
            ImageButton menuButton = (ImageButton)view.findViewById(R.id.menuButton);
            if (menuButton != null) {
				menuButton.setOnClickListener(menuTrackListener);
				menuButton.setTag(position);
            }
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);
        }
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (hdadapter != null) {
			// Drops the adapter's hold on the loader's cursor when the loader is reset.
			hdadapter.swapCursor(null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(false);
	}

	@Override
	public void onDestroyView() {
		// The loader lives in the activity, so it is dropped with the view that started it.
		getActivity().getLoaderManager().destroyLoader(loaderId);
		super.onDestroyView();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return getCursorLoader(id, args);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// A null cursor is ignored, so the last delivered cursor stays shown. swapCursor leaves
		// closing the old cursor to the loader that owns it.
		if (hdadapter != null && cursor != null) {        	
			hdadapter.swapCursor(cursor);
			hdcurrentCursor = cursor;
		}
	}
}
