package fennolin.playsmatly.folderapps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the navigation drawer's content; HDVideoNavigationDrawerFragment opens and closes this
 * wrapper rather than its own view.
 */
public class HDVideoVidScrimInsetsFrameLayout extends FrameLayout {

    public HDVideoVidScrimInsetsFrameLayout(Context context) {
        super(context);
    }

    public HDVideoVidScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HDVideoVidScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
