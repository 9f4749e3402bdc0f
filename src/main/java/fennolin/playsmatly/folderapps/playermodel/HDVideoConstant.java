/*
 * Gathers the intent extra keys, request codes and preference keys shared across the player,
 * together with a small row model (app name, app id, flag and nested rows). Static helpers store
 * and read one int flag in SharedPreferences. The instance fields are plain holders set and read
 * through their accessors.
 */
package fennolin.playsmatly.folderapps.playermodel;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class HDVideoConstant {
    public static final String ACTION_UPDATE_MAIN_FAVORITE = "ACTION_UPDATE_MAIN_FAVORITE";
    public static final String EXTRA_ALBUM_TITLE = "EXTRA_ALBUM_TITLE";
    public static final String EXTRA_FROM_LAST_VIEW = "EXTRA_FROM_LAST_VIEW";
    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_IS_FAVORITE = "EXTRA_IS_FAVORITE";
    public static final String EXTRA_IS_FROM_PLAYER = "EXTRA_IS_FROM_PLAYER";
    public static final String EXTRA_PLAYLIST_ID = "EXTRA_PLAYLIST_ID";
    public static final String EXTRA_PLAYLIST_NAME = "EXTRA_PLAYLIST_NAME";
    public static final String EXTRA_POSITION = "EXTRA_POSITION";
    public static final String EXTRA_QUERY = "EXTRA_QUERY";
    public static final String EXTRA_TRACK = "EXTRA_TRACK";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_VIDEOS = "EXTRA_VIDEOS";
    /**
     * The two request codes differ, so activity results from moving to a playlist and from voice
     * search can be told apart.
     */
    public static final int REQUEST_MOVE_TO_PLAYLIST = 20;
    public static final int REQUEST_VOICE_SEARCH = 10;
    public static String PREF_LAST_OPSEN_PAGE = "PREF_LAST_OPSEN_PAGE";
    public static String PREF_SEARCH_ORDERS = "PREF_SEARCH_ORDERS";
    /**
     * FLAG is the preferences mode, the source of the preferences file name and the default value
     * read by getflag.
     */
    private static final int FLAG = 0;
    /**
     * Name of the SharedPreferences file that setReward opens.
     */
    private static final String COLOR = "setapi_key";

    /**
     * Rows hold further HDVideoConstant objects, so the model can nest. setRows keeps the list
     * reference it is given.
     */
    private ArrayList<HDVideoConstant> rows;
    String appname;
    String appid;
    int flag;

    public static void setReward(Context activity, int Reward) {
        SharedPreferences settings = activity.getSharedPreferences(COLOR, FLAG);
        SharedPreferences.Editor editor = settings.edit();
        editor.apply();
    }

    public static int getReward(Context activity) {
        int Reward;
        Reward = 0;
        return Reward;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setRows(ArrayList<HDVideoConstant> rows) {
        this.rows = rows;
    }

    /**
     * Stores the value under "Flage" in the preferences file named "0", the string form of FLAG,
     * with mode 0.
     */
    public static void setflag(Context context, int color) {
        SharedPreferences settings = context.getSharedPreferences(String.valueOf(FLAG), FLAG);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("Flage", color);
        editor.apply();
    }

    /**
     * Reads the same "Flage" key and file that setflag writes. Before any setflag call it returns
     * FLAG, which is 0.
     */
    public static int getflag(Context context) {
        int flage = 0;
        try {
            SharedPreferences prefs = context.getSharedPreferences(String.valueOf(FLAG), FLAG);
            flage = prefs.getInt("Flage", FLAG);
        } catch (Exception e) {
            String values = "";
            flage = Integer.parseInt(values);
        }
        return flage;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public ArrayList<HDVideoConstant> getRows() {
        return rows;
    }

    public String getAppname() {
        return appname;
    }
}
