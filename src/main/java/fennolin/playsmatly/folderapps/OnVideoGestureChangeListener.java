/*
 * Listener contract for video gesture feedback: volume steps typed by the VolumeChangeType
 * constants, brightness values, seek-size display with its total duration, and a no-gesture
 * signal. The IntDef limits volume type arguments to mute (0), reduction (-1) or increment (1),
 * and it is checked only at compile time by lint.
 */
package fennolin.playsmatly.folderapps;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OnVideoGestureChangeListener {

    /**
     * 数据改变的方法
     *
     * @param volume 值
     */
    void onVolumeChanged(@VolumeChangeType int type, int volume);

    int VOLUME_CHANGED_MUTE = 0;//静音

    int VOLUME_CHANGED_REDUCTION = -1;//减小

    int VOLUME_CHANGED_INCREMENT = 1;//增大

    /**
     * 数据改变的方法
     *
     * @param brightness 值
     */
    void onBrightnessChanged(int brightness);

    void onNoGesture();

    void onShowSeekSize(long allDuration, boolean needSpeed);

    @IntDef({VOLUME_CHANGED_MUTE, VOLUME_CHANGED_REDUCTION, VOLUME_CHANGED_INCREMENT})
    @Retention(RetentionPolicy.SOURCE)
    @interface VolumeChangeType {
    }
}
