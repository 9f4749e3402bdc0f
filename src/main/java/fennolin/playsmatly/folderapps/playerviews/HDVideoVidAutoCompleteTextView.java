/*
 * Gives an auto-complete text field a close icon on its right edge and clears the typed text when
 * a tap is released over that icon. The icon is loaded in the instance initializer, which runs
 * before each constructor's call to init, where it is sized, attached and wired to a touch
 * listener.
 */
package fennolin.playsmatly.folderapps.playerviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import fennolin.playsmatly.folderapps.R;

@SuppressLint("AppCompatCustomView")
public class HDVideoVidAutoCompleteTextView extends AutoCompleteTextView {

    public HDVideoVidAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    private Drawable imageCloseButton;

    public HDVideoVidAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HDVideoVidAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    {
        // Runs between the super call and init in every constructor, so init never sees a null
        // icon.
        imageCloseButton = getResources().getDrawable(R.drawable.ic_close_small);
    }

    void init() {
        // Sets bounds to the icon's natural size, because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, uses whatever bounds the drawable already has.
        imageCloseButton.setBounds(0, 0, imageCloseButton.getIntrinsicWidth(), imageCloseButton.getIntrinsicHeight());
        // Only the right slot, index 2, is replaced; the other three drawables are passed through
        // unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], imageCloseButton, getCompoundDrawables()[3]);

        // Clears the text when the close icon on the right edge is tapped
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                HDVideoVidAutoCompleteTextView et = HDVideoVidAutoCompleteTextView.this;

                // A null right drawable means the icon has since been removed, so no area of the
                // field clears text.
                if (et.getCompoundDrawables()[2] == null) {
                    return false;
                }
                // Acting only on release makes one tap clear once, not on every down or move
                // event.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // The threshold counts from the outer right edge, so the right padding also
                // clears; for example, width 300, padding 10 and icon 20 give x above 270.
                if (event.getX() > et.getWidth() - et.getPaddingRight() - imageCloseButton.getIntrinsicWidth()) {
                    et.setText("");
                }
                // Always false, so the normal auto-complete touch behaviour continues after a
                // clear.
                return false;
            }
        });
    }

}
