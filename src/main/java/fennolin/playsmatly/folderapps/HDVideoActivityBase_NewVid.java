/*
 * Base activity that applies global display flags once in onCreate: a portrait lock,
 * keep-screen-on, resize-on-keyboard input mode and a hidden framework action bar. The flags are
 * static volatile fields shared by every subclass instance. They must be set before an activity is
 * created, because changing them later does not affect activities that already exist. changePage
 * swaps a fragment into R.id.container, and a subclass may override it to target another
 * container.
 */
package fennolin.playsmatly.folderapps;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

public class HDVideoActivityBase_NewVid extends FragmentActivity {

    /**
     * volatile makes a write on one thread visible to readers on other threads. The values live
     * only in memory and reset to false or 0 with the process.
     */
    public static volatile boolean useInAppPlayer;
    public static volatile boolean switchToNextVideo;

    public static volatile boolean lockOrientation;


    public static volatile boolean keepScreenOn;

    public static volatile int layoutMode;
    public static volatile int searchOrder;
    /**
     * Replaces the fragment
     *
     * @param fragment replace old fragment with this one if not null
     */
    protected void changePage(Fragment fragment) {
        // A null fragment is ignored and the current one stays in place.
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the flag the requested orientation is left untouched.
        if (lockOrientation)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (keepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // getActionBar returns the framework action bar, which is null under themes that have
        // none. The check skips hide in that case.
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.hide();
        }

    }
}
