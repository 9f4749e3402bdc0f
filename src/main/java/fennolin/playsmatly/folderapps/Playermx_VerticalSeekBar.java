/*
 * Vertical SeekBar built by running the stock horizontal SeekBar on a rotated frame. Measuring and
 * size changes pass width and height swapped to the superclass, and drawing rotates the canvas by
 * -90 degrees. Touches are turned into progress from the Y coordinate, so the bottom is 0 and the
 * top is max. The listener passed to setOnSeekBarChangeListener is also kept locally, because this
 * class's own touch handling and setProgress call it directly.
 */
package fennolin.playsmatly.folderapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class Playermx_VerticalSeekBar extends SeekBar {
    Context mcontext;
    protected int height;
    protected int width;
    protected int oldHeight;
    protected int oldWidth;
    protected SeekBar.OnSeekBarChangeListener seekBarChangeListener;

    public Playermx_VerticalSeekBar(final Context context) {
        super(context);
    }

    public Playermx_VerticalSeekBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mcontext = context;
    }

    public Playermx_VerticalSeekBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
    }

    @Override
    public void setOnSeekBarChangeListener(final SeekBar.OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l);
        // Kept here too, so the touch handling below can report start and stop of tracking.
        seekBarChangeListener = l;
    }

    @Override
    protected synchronized void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Swap dimensions because the bar is drawn rotated
        super.onSizeChanged(h, w, oldh, oldw);
        // The real, unswapped sizes are stored so that setProgress can replay them through this
        // method.
        this.width = w;
        this.height = h;
        this.oldWidth = oldw;
        this.oldHeight = oldh;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean result = false;

        // A disabled bar consumes nothing and returns false, so the touch goes on to other
        // handlers.
        if (isEnabled()) {
            switch (event.getAction()) {
                // Down only starts tracking; progress is not changed until the first move.
                case MotionEvent.ACTION_DOWN:
                    setSelected(true);
                    setPressed(true);
                    if (seekBarChangeListener != null) {
                        seekBarChangeListener.onStartTrackingTouch(this);
                    }
                    result = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Y is measured from the top, so it is inverted: with max 100 and height 200,
                    // y = 50 gives 100 - 25 = 75. A y below the bottom gives a negative value,
                    // which setProgress stores as 0.
                    final int progress = this.getMax() - (int) (this.getMax() * event.getY() / this.getHeight());
                    this.setProgress(progress);
                    // Feeds the current size back through the swapping onSizeChanged so the
                    // superclass lays out the new progress in rotated coordinates; the stored old
                    // sizes become 0.
                    this.onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
                    if (seekBarChangeListener != null) {
                        seekBarChangeListener.onProgressChanged(this, progress, true);
                    }
                    result = true;
                    break;
                case MotionEvent.ACTION_UP:
                    setSelected(false);
                    setPressed(false);
                    if (seekBarChangeListener != null) {
                        seekBarChangeListener.onStopTrackingTouch(this);
                    }
                    result = true;
                    break;
                // Other actions, such as cancel, are still reported as consumed but leave the
                // pressed and selected state unchanged.
                default:
                    result = true;
                    break;
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Measures as a horizontal bar by swapping the specs, then swaps the result back so the
        // view is tall and narrow; the height gets 30 extra pixels.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth() + 30);
    }

    @Override
    protected void onDraw(final Canvas c) {
        // Rotating by -90 degrees turns the horizontal drawing upward, and translating by -height
        // moves it back inside the view bounds.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public synchronized void setProgress(final int progress) {
        if (progress >= 0) {
            super.setProgress(progress);
        } else {
            super.setProgress(0);
        }
        // Replays the last real size through the swapping onSizeChanged so the superclass layout
        // matches the new progress before the listener runs and the view is redrawn.
        onSizeChanged(width, height, oldWidth, oldHeight);
        try {
            if (seekBarChangeListener != null) {
                seekBarChangeListener.onProgressChanged(this, progress, true);
            }
        } catch (NullPointerException e) {
            Log.e("SNckjxdSAnc", String.valueOf(e));
        }
        invalidate();
    }

}
