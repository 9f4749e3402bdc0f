/*
 * Settings screen that hosts a PreferenceFragment built from R.xml.settings. Each preference
 * listener copies its new value into a static field of HDVideoActivityBase_NewVid, so running code
 * sees the change at once, and the preference framework saves the value when the listener returns
 * true. Changes to layout, screen-on or orientation lock set a shared static flag. When this
 * activity is destroyed with the flag set, it clears the flag and calls
 * MyUtils.restartApplication. The share and rate entries open external intents that point at the
 * app's market listing.
 */
package fennolin.playsmatly.folderapps.app;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import fennolin.playsmatly.folderapps.HDVideoActivityBase_NewVid;
import fennolin.playsmatly.folderapps.HDVideoActivityHomeScreen_NewVid;
import fennolin.playsmatly.folderapps.R;
import fennolin.playsmatly.folderapps.playerutils.MyUtils;

public class HDVideoActivitySettings extends PreferenceActivity {
    /**
     * Static so the fragment's listeners can set it; cleared once the restart is done.
     */
    private static boolean isAppRestart = false;

    @Override
    public void onBackPressed() {
        // Back opens the home screen and records "first" = "1" in the private "pref" file without
        // calling super, so the default back handling does not run.
        startActivity(new Intent(this, HDVideoActivityHomeScreen_NewVid.class));
        SavePreferences("first", "1");
    }
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is stored before the method returns.
        editor.commit();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isAppRestart) {
            // Cleared before restarting so that a later destroy does not trigger another restart.
            isAppRestart = false;
            MyUtils.restartApplication(this);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActionBar actionBar;

            actionBar = getActionBar();
        if (actionBar != null) {

            try {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
                // Looks up the framework's own action_bar_title id; if it is absent, findViewById
                // gives null and the empty catch absorbs the exception, after the background has
                // already been set.
                TextView abTitle = findViewById(getResources().getIdentifier("action_bar_title", "id", "android"));
                actionBar.setBackgroundDrawable(new ColorDrawable(0xFFF2F2F2));
                abTitle.setTextColor(Color.BLACK);
            } catch (Exception e) {

            }
        }
        // Action bar styling is done before this call; the fragment then replaces
        // android.R.id.content and fills the whole screen.
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Up finishes directly and skips onBackPressed, so it neither opens the home screen
            // nor writes the "first" pref.
            case android.R.id.home:
                finish();
                result = true;
                break;


            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    /**
     * Builds the preference list and wires one listener to each preference; the listeners are
     * inner classes so they can reach getActivity() and getString().
     */
    public static class SettingsFragment extends PreferenceFragment {
        protected static final String TAG = "MySettings";
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);

            // The layout preference stores an index into entries_layout as a string; for example,
            // the value "1" shows entries_layout[1] as the summary.
            final String[] entries_layout = getResources().getStringArray(R.array.entries_layout);
            final ListPreference layout = (ListPreference) findPreference("layout");
            Log.e("setSummary", entries_layout[Integer.valueOf(layout.getValue())]);
            layout.setSummary(entries_layout[Integer.valueOf(layout.getValue())]);
            // Unlike the checkbox listeners, this one flags a restart without comparing the new
            // value against the current mode.
            layout.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Integer val = Integer.valueOf(newValue.toString());
                    isAppRestart = true;
                    HDVideoActivityBase_NewVid.layoutMode = val;
                    layout.setSummary(entries_layout[val]);
                    // Returning true lets the ListPreference save the new value.
                    return true;
                }
            });

            CheckBoxPreference sleep_mode_off = (CheckBoxPreference) findPreference("sleep_mode_off");
            sleep_mode_off.setOnPreferenceChangeListener(new SwitchOfListener());

            CheckBoxPreference switch_to_next=(CheckBoxPreference) findPreference("switch_to_next_video");
            switch_to_next.setOnPreferenceChangeListener(new SwitchToNextVid());

            CheckBoxPreference portrait_mode_off = (CheckBoxPreference) findPreference("portrait_mode_off");
            portrait_mode_off.setOnPreferenceChangeListener(new PortraitModeOff());

            CheckBoxPreference main_video_viewer = (CheckBoxPreference) findPreference("main_video_viewer");
            main_video_viewer.setOnPreferenceChangeListener(new MainVidViewer());
            Spannable spanString = new SpannableString(getString(R.string.settings_video_viewer_summary));
            spanString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spanString.length(), 0);
            main_video_viewer.setSummary(spanString);

            Preference share_app = findPreference("share_app");
            share_app.setOnPreferenceClickListener(new ShareAppListener());

            Preference rate_app = findPreference("rate_app");
            rate_app.setOnPreferenceClickListener(new RateAppListener());
        }

        class MainVidViewer implements Preference.OnPreferenceChangeListener {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Applied immediately without a restart; the cast relies on the checkbox
                // delivering a Boolean value.
                HDVideoActivityBase_NewVid.useInAppPlayer = (boolean) newValue;
                return true;
            }
        }

        class SwitchToNextVid implements Preference.OnPreferenceChangeListener{
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Also takes effect at once, with no restart flagged.
                HDVideoActivityBase_NewVid.switchToNextVideo = (boolean) newValue;

                return true;
            }
        }
        class RateAppListener implements Preference.OnPreferenceClickListener {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens the market details page for this package via ACTION_VIEW; returning false
                // leaves the click not marked as handled.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://market.android.com/details?id=" + getActivity().getPackageName()));
                startActivity(intent);
                return false;
            }
        }

        class ShareAppListener implements Preference.OnPreferenceClickListener {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Shares the same listing link as plain text through a chooser titled with
                // settings_share_app.
                Intent txtIntent = new Intent(Intent.ACTION_SEND);
                txtIntent.setType("text/plain");
                txtIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_share_app_summary));
                txtIntent.putExtra(Intent.EXTRA_TEXT, "https://market.android.com/details?id=" + getActivity().getPackageName());
                startActivity(Intent.createChooser(txtIntent, getString(R.string.settings_share_app)));
                return false;
            }
        }

        class SwitchOfListener implements Preference.OnPreferenceChangeListener {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean val = (boolean) newValue;
                // Only a real change flags a restart; setting the current value again leaves the
                // flag alone.
                if (HDVideoActivityBase_NewVid.keepScreenOn != val)
                    isAppRestart = true;
                HDVideoActivityBase_NewVid.keepScreenOn = val;
                return true;
            }
        }

        class PortraitModeOff implements Preference.OnPreferenceChangeListener {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean val = (boolean) newValue;
                // As with keepScreenOn, a restart is flagged only when lockOrientation actually
                // changes.
                if (HDVideoActivityBase_NewVid.lockOrientation != val)
                    isAppRestart = true;
                HDVideoActivityBase_NewVid.lockOrientation = val;
                return true;
            }
        }
    }
}
