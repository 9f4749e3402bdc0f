/*
 * Holds the key strings for SharedPreferences plus three mutable static fields that act as
 * process-wide state. SHARED_PREFS names the private file that most HDPlayer_preferences methods
 * open, and that class reads PREF_PATHS, ALL_VIDEOS, ALL_ALBUMS, PREF_EXTENTION and BITMAP itself.
 * The other keys have no store fixed here and go wherever a caller passes them. What lands on disk
 * is the string value of a key, not the constant's name, so editing a value orphans any data saved
 * under the old one.
 */
package fennolin.playsmatly.folderapps;

import java.util.ArrayList;

public class HDPlayer_MAX_Constant1 {

    public static final String THUMBNAIL = "thumbnail";
    public static final String SELECTED_INDEX = "selected_index";

    public static final String LAST_PLAYED = "last_played";
    public static final String LAST_PLAYED_VIDEO = "last_played_video";
    public static final String DURATION = "duration";
    public static final String LAST_BUCKET = "last_bucket";
    public static final String RESOLUTION = "resolution";
    public static final String SIZE = "size";
    public static final String MINUTE = "minute";
    public static final String SECOND = "second";
    public static final String LENGTH = "length";
    public static final String LAST_VIDEO_PATH = "LAST_VIDEO_PATH1";
    /**
     * The saved text differs from the constant name ("LAST_POSITON1"). Keep it as it is, or
     * previously saved positions are no longer found.
     */
    public static final String LAST_POSITION = "LAST_POSITON1";
    public static final String MULTISELECTED_INDEX = "multiselected_index";

    public static final String TOTAL_HOUR = "total_hour";
    public static final String TOTAL_MINUTE = "total_minute";
    public static final String TOTAL_SECOND = "total_second";

    public static final String VIEW = "view";
    public static final String LOCATION = "location";

    /**
     * Passed to Context.getSharedPreferences with MODE_PRIVATE, so the file belongs to this app
     * alone.
     */
    public static final String SHARED_PREFS = "ConnectPreferences";


    /**
     * PREF_PATHS, ALL_VIDEOS, ALL_ALBUMS, PREF_EXTENTION and BITMAP are stored in
     * the default shared preferences, not in the file named above.
     */
    public static final String PREF_PATHS = "PREF_PATHS1";
    public static final String ALL_VIDEOS = "VideoALL_VIDEO1";
    public static final String FILE_EXTENTION = "file_extention";
    public static final String GOOGLE_NATIVE = "Google_NATIVE1";

    public static final String PREF_EXTENTION = "PREF_EXTENTION1";
    public static final String ALL_ALBUMS = "VideoALL_AL1";
    public static final String BITMAP = "VideoBITMAP1";
    public static final String AUTO_ROTATED = "VideoAUTO_ROTATED1";

    public static final String SHOW_RESUME = "VideoSHOW_RESUME1";
    public static final String GOOGLE_BIG = "VideoGOOGLE_BIG1";

    public static final String IS_PURCHASED1 = "IS_PURCHASED1";

    public static final String REMOVEADDATE1 = "REMOVEADDATE1";
    public static final String HOUR = "hour";
    public static final String EXTENTION = "extention";


    /**
     * One list shared by every caller in the process. It is not persisted or synchronized, and it
     * starts empty each time the process starts.
     */
    public static ArrayList<HDPlayer_AlbumDetail> groups = new ArrayList<>();
    /**
     * Empty until some caller assigns it, and reset to empty when the process restarts.
     */
    public static String name = "";

    public static final String LAST_GROUP_POSITION = "LAST_GROUP_POSITON1";
    /**
     * Starts false on each process start.
     */
    public static boolean searchable = false;
}
