/*
 * Every method opens the preference store anew, reads or writes one value and returns, with
 * nothing cached between calls. Writes go through commit, which finishes the disk write before
 * returning. A read right after a save therefore sees the new value, but the calling thread waits
 * for the disk. Setters and getters pair only by key and type. Each int setter here does the same
 * putInt into the same file, so saveView and getLocation with one key share a value. The pairs
 * differ only in their logging and in the default a getter returns when the key is missing.
 */
package fennolin.playsmatly.folderapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Static wrappers over SharedPreferences. Most methods use the private file SHARED_PREFS.
 * setPaths, setVideoData, setAlbumData, setExtention and setBitmap, with their getters, use the
 * default shared preferences instead. A value written through one group can't be read through the
 * other.
 */
public class HDPlayer_preferences {

    /**
     * Used only as the tag for the Log.e lines. The logging savers print both the key and the
     * value.
     */
    private static final String TAG = "HDPlayer_Utils";

    /**
     * Read back by getView, which falls back to 1. Any other int getter on the same key sees the
     * same number.
     */
    public static void saveView(Context context, String key, int value) {
        Log.e(TAG, "Saving:" + key + ":" + value);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveLocation(Context context, String key, int value) {
        Log.e(TAG, "Saving:" + key + ":" + value);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A missing key returns 50, so a first launch behaves as if 50 had been saved.
     */
    public static int getLocation(Context context, String key) {
        Log.e(TAG, "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(key, 50);
    }

    public static void saveSize(Context context, String key, int value) {
        Log.e(TAG, "Saving:" + key + ":" + value);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A missing key returns 5, not 0 as getInt and getDuration do.
     */
    public static int getSize(Context context, String key) {
        Log.e(TAG, "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(key, 5);
    }


    public static void saveDuration(Context context, String key, int value) {
        Log.e(TAG, "Saving:" + key + ":" + value);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A missing key returns 0, the same as getInt.
     */
    public static int getDuration(Context context, String key) {
        Log.e(TAG, "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }



    /**
     * Same putString into the same file as saveToUserDefaults, saveInter_add, save_extention and
     * saveFB_InterAdd. Only the name of the method differs.
     */
    public static void saveSettings(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key returns the string "0", whereas getFromUserDefaults on the same key returns
     * "". A caller testing for emptiness must know which reader it uses.
     */
    public static String getSettings(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(key, "0");
    }

    //Common Methods
    public static void saveInt(Context context, String key, int value) {
        // The write is identical to saveView and the other int savers.
        SharedPreferences.Editor editor = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A missing key returns 0. If the key holds a non-int value written by a string or boolean
     * saver, SharedPreferences.getInt throws ClassCastException.
     */
    public static int getInt(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }


    /**
     * Replaces any earlier value as a whole. The string's format is up to the caller, and nothing
     * here splits or checks it.
     */
    public static void setPaths(Context context, String path) {

        SharedPreferences shPrf = PreferenceManager.getDefaultSharedPreferences(context);
        shPrf.edit().putString(HDPlayer_MAX_Constant1.PREF_PATHS, path).commit();
    }

    public static String getPaths(Context context) {

        SharedPreferences shPrf = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when nothing was saved.
        return shPrf.getString(HDPlayer_MAX_Constant1.PREF_PATHS, "");
    }

    /**
     * Holds all the video data as one string under one key. Passing null removes the key, since
     * Editor.putString with null acts as remove, after which getVideoData returns "".
     */
    public static void setVideoData(Context context, String videoData) {

        SharedPreferences shPrf = PreferenceManager.getDefaultSharedPreferences(context);
        shPrf.edit().putString(HDPlayer_MAX_Constant1.ALL_VIDEOS, videoData).commit();
    }

    /**
     * A missing key returns "", so callers must treat "" as no cached data before parsing.
     */
    public static String getVideoData(Context context) {

        SharedPreferences shPrf = PreferenceManager.getDefaultSharedPreferences(context);
        return shPrf.getString(HDPlayer_MAX_Constant1.ALL_VIDEOS, "");
    }

    /**
     * Follows the same pattern as setVideoData, under ALL_ALBUMS. null removes the key and
     * getAlbumData then returns "".
     */
    public static void setAlbumData(Context context, String albumData) {

        SharedPreferences shPrf = PreferenceManager.getDefaultSharedPreferences(context);
        shPrf.edit().putString(HDPlayer_MAX_Constant1.ALL_ALBUMS, albumData).commit();
    }

    public static String getAlbumData(Context context) {

        SharedPreferences shPrf = PreferenceManager.getDefaultSharedPreferences(context);
        return shPrf.getString(HDPlayer_MAX_Constant1.ALL_ALBUMS, "");
    }

    /**
     * Unrelated to save_extention and get_extention, which use the SHARED_PREFS file and a key
     * chosen by the caller.
     */
    public static void setExtention(Context context, String extention) {

        SharedPreferences shPrf = PreferenceManager.getDefaultSharedPreferences(context);
        shPrf.edit().putString(HDPlayer_MAX_Constant1.PREF_EXTENTION, extention).commit();
    }

    /**
     * A missing key returns "", while get_extention returns "0" for its missing key.
     */
    public static String getExtention(Context context) {

        SharedPreferences shPrf = PreferenceManager.getDefaultSharedPreferences(context);
        return shPrf.getString(HDPlayer_MAX_Constant1.PREF_EXTENTION, "");
    }



    /**
     * Logs the value as well, then stores it as a string under the caller's key.
     */
    public static void save_dialog_path(Context context, String key, String value) {
        Log.e(TAG, "Saving:" + key + ":" + value);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key returns "0", not "".
     */
    public static String get_dialog_path(Context context, String key) {
        Log.e(TAG, "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(key, "0");
    }


    public static void save_extention(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key returns "0".
     */
    public static String get_extention(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(key, "0");
    }






    /**
     * Takes the bitmap already turned into a String. How it was encoded is up to the caller, and
     * nothing here decodes it.
     */
    public static void setBitmap(Context context, String bitmap) {

        SharedPreferences shPrf = PreferenceManager.getDefaultSharedPreferences(context);
        shPrf.edit().putString(HDPlayer_MAX_Constant1.BITMAP, bitmap).commit();
    }

    /**
     * A missing key returns "".
     */
    public static String getBitmap(Context context) {

        SharedPreferences shPrf = PreferenceManager.getDefaultSharedPreferences(context);
        return shPrf.getString(HDPlayer_MAX_Constant1.BITMAP, "");
    }

    public static void saveInter_add(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key returns "", the same behaviour as getFromUserDefaults and getFB_InterAdd on
     * the same key.
     */
    public static String getInter_add(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    /**
     * Stored as a boolean, so reading this key through a string or int getter throws
     * ClassCastException.
     */
    public static void savePurchased(Context context, String key, boolean value) {
        SharedPreferences.Editor editor1 = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE).edit();
        editor1.putBoolean(key, value);
        editor1.commit();
    }


    /**
     * A missing key returns false.
     */
    public static boolean getPurchased(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }



    public static void saveFB_InterAdd(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key returns "".
     */
    public static String getFB_InterAdd(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }



    /**
     * A missing key returns 1.
     */
    public static int getView(Context context, String key) {
        Log.e(TAG, "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(key, 1);
    }

    /**
     * Logs only the key, never the value.
     */
    public static String getFromUserDefaults(Context context, String key) {
        Log.e(TAG, "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public static void saveToUserDefaults(Context context, String key, String value) {

        SharedPreferences.Editor editor = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }


    /**
     * Same int write as the other int savers, under whatever key the caller chooses.
     */
    public static void saveSelectedIndex(Context context, String key, int value) {
        Log.e(TAG, "Saving:" + key + ":" + value);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A missing key returns 0.
     */
    public static int getSelectedIndex(Context context, String key) {
        Log.e(TAG, "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static void saveMultiSelectedIndex(Context context, String key, String value) {
        Log.e(TAG, "Saving:" + key + ":" + value);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * When nothing was saved this returns the literal "0:1:5", so a caller parsing the value meets
     * that string on first use.
     */
    public static String getMultiSelectedIndex(Context context, String key) {
        Log.e(TAG, "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(key, "0:1:5");
    }


    public static void saveThumbnail(Context context, String key, int value) {
        Log.e(TAG, "Saving:" + key + ":" + value);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A missing key returns 0.
     */
    public static int getThumbnail(Context context, String key) {
        Log.e(TAG, "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static void saveLength(Context context, String key, int value) {
        Log.e(TAG, "Saving:" + key + ":" + value);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A missing key returns 1.
     */
    public static int getLength(Context context, String key) {
        Log.e(TAG, "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(key, 1);
    }

    /**
     * Stores an int despite the name. If the same key ever received a String through
     * save_extention, getFileExtention would throw ClassCastException.
     */
    public static void saveFileExtention(Context context, String key, int value) {
        Log.e(TAG, "Saving:" + key + ":" + value);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A missing key returns 30.
     */
    public static int getFileExtention(Context context, String key) {
        Log.e(TAG, "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(key, 30);
    }

    public static void saveResolution(Context context, String key, int value) {
        Log.e(TAG, "Saving:" + key + ":" + value);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A missing key returns 40.
     */
    public static int getResolution(Context context, String key) {
        Log.e(TAG, "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(HDPlayer_MAX_Constant1.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(key, 40);
    }


}
