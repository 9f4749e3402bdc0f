package fennolin.playsmatly.folderapps.playerdragsortlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list whose rows are reordered by touch: the row pressed is dropped on the row where the finger
 * is lifted, through the adapter's drop(from, to).
 */
public class HDVideoSortDragListView extends ListView {

    private int hdDragFrom = INVALID_POSITION;

    public HDVideoSortDragListView(Context context) {
        super(context);
    }

    public HDVideoSortDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HDVideoSortDragListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hdDragFrom = position;
                break;
            case MotionEvent.ACTION_MOVE:
                // While a row is held the list does not scroll under it.
                if (hdDragFrom != INVALID_POSITION) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                int from = hdDragFrom;
                hdDragFrom = INVALID_POSITION;
                if (from != INVALID_POSITION && position != INVALID_POSITION && position != from) {
                    ((HDVideoSortDragResourceCursorAdapter) getAdapter()).drop(from, position);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                hdDragFrom = INVALID_POSITION;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
