package fennolin.playsmatly.folderapps.playerdragsortlist;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;

/**
 * Cursor adapter whose row order is kept apart from the cursor, so rows can be dropped at a new
 * place without touching the data.
 */
public class HDVideoSortDragResourceCursorAdapter extends SimpleCursorAdapter {

    /**
     * Entry i is the cursor row shown at position i.
     */
    private ArrayList<Integer> hdOrder = new ArrayList<Integer>();

    public HDVideoSortDragResourceCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        int count = c != null ? c.getCount() : 0;
        for (int i = 0; i < count; i++) {
            hdOrder.add(i);
        }
    }

    /**
     * The cursor moved to the row shown at this position.
     */
    @Override
    public Object getItem(int position) {
        return super.getItem(hdOrder.get(position));
    }

    /**
     * Moves the row at position from to position to; the rows between shift by one.
     */
    public void drop(int from, int to) {
        hdOrder.add(to, hdOrder.remove(from));
        notifyDataSetChanged();
    }
}
