/*
 * Application object that sets up shared app state. onCreate first loads the saved settings into
 * static fields of HDVideoActivityBase_NewVid, using the same keys the settings screen writes. It
 * then wipes the "ad_prefs" file while a marker in "clear_pref1" is unset, and finally calls
 * AudienceNetworkInitializeHelper.initialize. It also keeps a static instance, a concurrent
 * id-to-type favorites map shared through getFavoriteMap, and the player volume in the default
 * preferences.
 */
package fennolin.playsmatly.folderapps.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import java.util.concurrent.ConcurrentHashMap;

import fennolin.playsmatly.folderapps.AudienceNetworkInitializeHelper;
import fennolin.playsmatly.folderapps.HDVideoActivityBase_NewVid;
import fennolin.playsmatly.folderapps.playermodel.HDVideoConstant;
import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;
import fennolin.playsmatly.folderapps.playerutils.MyImageUtil;
import fennolin.playsmatly.folderapps.playerutils.MyUtils;

public class HDVideoMyApp extends Application {
    private static HDVideoMyApp instance;
    private MyImageUtil myImageUtil;
    /**
     * Keyed by id with the type as value; ConcurrentHashMap rejects null keys and values, so
     * callers must pass non-null ids and types.
     */
    private ConcurrentHashMap<String /* id */, String /* type */>  favoriteMap = new ConcurrentHashMap<String, String>();
    public static int totaltime = 10;
    /**
     * Static preference handles that stay null until onCreate assigns them.
     */
    public static SharedPreferences adpref = null;
    public static SharedPreferences clearPref = null;
    public static int beforeshow = 5;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can load.
        MultiDex.install(this);
    }

    public void removeFromFavoriteMap(HDVideoTrack track) {
        favoriteMap.remove(track.getId());
    }

    public void removeFromFavoriteMap(String id) {
        // Concatenating with "" turns a null id into the key "null", which avoids the
        // NullPointerException that ConcurrentHashMap.remove throws for null.
        favoriteMap.remove(""+id);
    }

    public boolean isFavorite(HDVideoTrack track) {
        return favoriteMap.containsKey(track.getId());
    }

    public boolean isFavoriteChannel(String id) {
        return favoriteMap.containsKey(id);
    }

    public void clearFavoriteMap() {
        favoriteMap.clear();
    }

    public void addToFavoriteMap(String id, String type) {
        // putIfAbsent keeps the first type stored for an id; adding the same id again does not
        // overwrite it.
        favoriteMap.putIfAbsent(id, type);
    }

    public MyImageUtil getMyImageUtil() {
        return myImageUtil;
    }

    public int getPlayerVolumeVideo() {
        // Defaults to 100 when no volume has been saved.
        return getPref(this).getInt("player_volum_video", 100);
    }

    private SharedPreferences getPref(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public void setPlayerVolumeVideo(int progress) {
        getPref(this).edit().putInt("player_volum_video", progress).commit();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so that getInstance and the static player settings are ready before the steps
        // below.
        initState();
        clearPref = getSharedPreferences("clear_pref1", MODE_PRIVATE);
        final SharedPreferences.Editor cedit = clearPref.edit();
        adpref = getSharedPreferences("ad_prefs", MODE_PRIVATE);
        final SharedPreferences.Editor adedit = adpref.edit();

        // Wipe the ad preferences once, on the first run
        if(clearPref.getInt("clear_or_not", 0) == 0){
            adedit.clear();
            adedit.commit();
            // Setting the marker to 1 stops later launches from wiping the ad preferences again.
            cedit.putInt("clear_or_not", 1);
            cedit.commit();
        }
        AudienceNetworkInitializeHelper.initialize(this);
    }

    private void initState() {
        // Assigned only here, so getInstance returns null until the Application's onCreate has
        // run.
        instance = this;
        myImageUtil = new MyImageUtil(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        HDVideoActivityBase_NewVid.useInAppPlayer = prefs.getBoolean("main_video_viewer", true);
        HDVideoActivityBase_NewVid.switchToNextVideo= prefs.getBoolean("switch_to_next_video", true);
        HDVideoActivityBase_NewVid.lockOrientation = prefs.getBoolean("portrait_mode_off", false);
        HDVideoActivityBase_NewVid.keepScreenOn = prefs.getBoolean("sleep_mode_off", false);
        HDVideoActivityBase_NewVid.searchOrder = MyUtils.getGlobalPrefInt(this, HDVideoConstant.PREF_SEARCH_ORDERS, 0);
        // The layout list stores its index as a string, so it is parsed here; the default "0"
        // selects the first entry.
        HDVideoActivityBase_NewVid.layoutMode = Integer.valueOf(prefs.getString("layout", "0"));
    }

    public static HDVideoMyApp getInstance() {
        return instance;
    }
    public ConcurrentHashMap<String /* id */, String /* type */> getFavoriteMap() {
        // Returns the live map itself, so callers' changes affect the app-wide favorites directly.
        return favoriteMap;
    }

    public void addToFavoriteMap(HDVideoTrack track) {
        // Follows the same first-wins rule as the id/type overload, using the track's own id and
        // type.
        favoriteMap.putIfAbsent(track.getId(), track.getType());
    }

}
