/*
 * Static helpers shared across the player: readable file sizes and durations, UTC dates, typed
 * SharedPreferences access, keyboard and text-shadow tweaks, a connectivity check, and video
 * launching. Per-activity preferences come from Activity.getPreferences, while the Global variants
 * use the app-wide default preferences, so a key written by one family is not seen by the other.
 * playVideo either starts the in-app player or falls back to openVideo, which checks the file and
 * an external viewer before starting it.
 */
package fennolin.playsmatly.folderapps.playerutils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import fennolin.playsmatly.folderapps.HDVideoActivityBase_NewVid;
import fennolin.playsmatly.folderapps.R;
import fennolin.playsmatly.folderapps.db.HDVideoMySql;
import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;
import fennolin.playsmatly.folderapps.playervideo.HDVideoActivityVideoPlayer;

public class MyUtils {

    public static String getFileSizeString(long fileSizeByte) {
        String sizeType = "";
        if (fileSizeByte < 1024) {
            sizeType = fileSizeByte + " B";
        } else {
            // power of 1024 picks the unit prefix
            double exp = Math.log(fileSizeByte) / Math.log(1024);
            // A positive long reaches at most exponent 6, so the index stays within the six
            // prefixes.
            sizeType = "KMGTPE".charAt((int) exp - 1) + "";
            // For 1536 bytes exp is about 1.06, truncated to 1: prefix 'K' and 1536/1024 give "1.5
            // KB"; String.format uses the default locale, so the decimal separator can be a comma.
            sizeType = String.format("%.1f %sB", fileSizeByte / Math.pow(1024, (int) exp), sizeType);
        }
        return sizeType;
    }

    /**
     * Writes to the calling activity's own preference file; commit writes synchronously, so the
     * value is stored when this returns.
     */
    public static void putPrefString(Activity ctx, String key, String value) {
        SharedPreferences prefs = ctx.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putPrefInt(Activity ctx, String key, int value) {
        SharedPreferences prefs = ctx.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Reads the same activity-scoped file that putPrefString writes, returning default_value when
     * the key is absent.
     */
    public static String getPrefString(Activity ctx, String key, String default_value) {
        SharedPreferences prefs = ctx.getPreferences(Context.MODE_PRIVATE);
        return prefs.getString(key, default_value);
    }

    public static int getPrefInt(Activity ctx, String key, int default_value) {
        SharedPreferences prefs = ctx.getPreferences(Context.MODE_PRIVATE);
        return prefs.getInt(key, default_value);
    }

    /**
     * Takes seconds since the epoch, hence the multiplication by 1000; the UTC zone keeps the day
     * from shifting with the device zone, so 86400 gives "1970-01-02".
     */
    public static String convertDateToString(long utcDate) {
        Date date = new Date(utcDate * 1000);
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }

    /**
     * True when at least one installed activity can handle the intent, so callers can check before
     * calling startActivity.
     */
    public static boolean isCanLaunchIntent(Context ctx, Intent intent) {
        return ctx.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    @SuppressLint("WrongConstant")
    public static void restartApplication(Activity ctx) {
        Context context = ctx.getBaseContext();
        // Starts the package's launch activity with CLEAR_TOP, which removes activities above it
        // if it is already in the task.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(launchIntent);
    }

    /**
     * Returns true as soon as any network reported by the service is CONNECTED; false when the
     * service or its list is null.
     */
    public static boolean isConnectingToInternet(Context ctx) {
        ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (NetworkInfo state : info)
                    if (state.getState() == NetworkInfo.State.CONNECTED) return true;
        }
        return false;
    }

    public static void putGlobalPrefString(Context ctx, String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static int getGlobalPrefInt(Context ctx, String key, int default_value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getInt(key, default_value);
    }

    public static void putGlobalPrefBoolean(Context ctx, String key, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getGlobalPrefBoolean(Context ctx, String key, boolean default_value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getBoolean(key, default_value);
    }


    public static String getGlobalPrefString(Context ctx, String key, String default_value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getString(key, default_value);
    }


    public static void putGlobalPrefInt(Context ctx, String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setShadows(int bgColor, TextView textView) {
        // Switches the view to a software layer, then draws a shadow of radius one, offset one
        // pixel right and down, in bgColor.
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        textView.setShadowLayer(1, 1, 1, bgColor);
    }

    /**
     * Hours appear only when nonzero; minutes and seconds always have two digits. For 3725 s:
     * minutes 62, hours 1, minutes 2, seconds 3725-3600-120 = 5, giving "1:02:05"; 59 gives
     * "00:59".
     */
    public static String secondsToString(long totalSec) {
        StringBuilder sb = new StringBuilder();
        int minutes = (int) totalSec / 60;
        int hours = minutes / 60;
        minutes = minutes % 60;
        int seconds = (int) totalSec - (hours * 3600) - (minutes * 60);
        if (hours > 0) sb.append(String.valueOf(hours)).append(":");
        sb.append(minutes < 10 ? "0" + minutes : minutes + "").append(":");
        sb.append(seconds < 10 ? "0" + seconds : seconds + "");
        return sb.toString();
    }

    @SuppressLint("WrongConstant")
    public static void hideKeyboard(Context ctx, EditText editText) {
        // Hides the soft keyboard for the window that holds editText, found through its window
        // token.
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * With the in-app player flag set, the track is wrapped in a one-element list and sent with
     * position 0 and the fromLastView flag; otherwise its path goes to openVideo.
     */
    public static void playVideo(final Activity ctx, HDVideoTrack video, boolean fromLastView) {
        if (HDVideoActivityBase_NewVid.useInAppPlayer) {
            ArrayList<HDVideoTrack> videos = new ArrayList<>();
            // Sets a fixed album id on the track before handing it to the player.
            video.setAlbumId("600_300");
            videos.add(video);
            ctx.startActivity(new Intent(ctx, HDVideoActivityVideoPlayer.class).putParcelableArrayListExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", 0).putExtra("EXTRA_FROM_LAST_VIEW", fromLastView));
        } else {
            openVideo(ctx, video.getPath());
        }
    }

    public static void addToLastView(final Context ctx, final HDVideoTrack track) {
        if (track != null) {
            // Runs the database insert on a new thread so the caller is not blocked; a null track
            // is ignored and any exception is only printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HDVideoMySql.addToLastView(ctx, track);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }

    }

    public static String getBoldString(Context context, int strId) {
        return "<b>" + context.getString(strId) + "</b>";
    }


    /**
     * Builds an ACTION_VIEW intent for the file URI, with the MIME type guessed from its name; the
     * type is null when the extension is unknown.
     */
    private static Intent getVideoIntent(Context ctx, File file) {
        Uri fileUri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, URLConnection.guessContentTypeFromName(fileUri.toString()));
        return intent;
    }

    @SuppressLint("WrongConstant")
    public static void showKeyboard(Context ctx, EditText editText) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as an implicit request, which the system may decline.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Checks run in order: empty name, missing file, unreadable file, then no handling app; each
     * failure shows its own toast and nothing is started.
     */
    public static void openVideo(Context ctx, String filename) {
        if (TextUtils.isEmpty(filename)) {
            Toast.makeText(ctx, R.string.msg_file_not_found, Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(filename);
            if (!file.exists()) {
                Toast.makeText(ctx, R.string.msg_file_not_found, Toast.LENGTH_SHORT).show();
            } else if (!file.canRead()) {
                Toast.makeText(ctx, R.string.msg_cannot_open_file, Toast.LENGTH_SHORT).show();
            } else {


                final Intent intent = MyUtils.getVideoIntent(ctx, file);
                if (isCanLaunchIntent(ctx, intent)) {
                    ctx.startActivity(intent);
                } else {
                    Toast.makeText(ctx, R.string.msg_no_app_to_launch_file, Toast.LENGTH_SHORT).show();
                }


            }
        }
    }
}
