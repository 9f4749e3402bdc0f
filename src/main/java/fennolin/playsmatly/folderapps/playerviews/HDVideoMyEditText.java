/*
 * Puts a small close icon at the right edge of a text field and empties the field when a tap ends
 * over that icon. Each constructor calls init after the instance initializer has loaded the icon,
 * so the drawable exists before its bounds and position are set.
 */
package fennolin.playsmatly.folderapps.playerviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import fennolin.playsmatly.folderapps.R;

@SuppressLint("AppCompatCustomView")
public class HDVideoMyEditText extends EditText {

    public HDVideoMyEditText(Context context) {
        super(context);
        init();
    }

    private Drawable imageCloseButton;

    public HDVideoMyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HDVideoMyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    {
        // Instance initializers run after the superclass constructor returns and before the rest
        // of each constructor body, so the icon is loaded before init in all three constructors.
        imageCloseButton = getResources().getDrawable(R.drawable.ic_close_small);
    }

    void init() {
        // setCompoundDrawables draws each drawable at its own bounds, which start empty, so
        // without this the icon would not show.
        imageCloseButton.setBounds(0, 0, imageCloseButton.getIntrinsicWidth(), imageCloseButton.getIntrinsicHeight());
        // Keeps the left, top and bottom drawables and places the icon in the right slot.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], imageCloseButton, getCompoundDrawables()[3]);

        // Clears the text when the close icon on the right edge is tapped
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                HDVideoMyEditText et = HDVideoMyEditText.this;

                if (et.getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // The hit zone runs from the icon's left edge to the view's right edge, right
                // padding included; for example, with width 400, padding 16 and icon 24, any x
                // above 360 clears.
                if (event.getX() > et.getWidth() - et.getPaddingRight() - imageCloseButton.getIntrinsicWidth()) {
                    et.setText("");
                }
                // Returning false lets the field's own touch handling still place the cursor and
                // take focus.
                return false;
            }
        });
    }

}
