package fennolin.playsmatly.folderapps;

import java.util.ArrayList;

/**
 * Key names for stored preferences, plus some process-wide static state. Stored values are read
 * and written through HDPlayer_preferences.
 */
public class HDPlayer_MAX_Constant1 {

    public static final String pLYVideoTHUNBNAIL1 = "thumbnail";
    public static final String plaYERVideoSELECTED_INDEX1 = "selected_index";

    public static final String MxLAST_PLAYED1 = "last_played";
    public static final String MxLAST_PLYED_VIDEO1 = "last_played_video";
    public static final String MxVideoDURATION1 = "duration";
    public static final String MxVideoLAST_BUCKET1 = "last_bucket";
    public static final String MxRESOLUTION1 = "resolution";
    public static final String SIZE1 = "size";
    public static final String MINUTE1 = "minute";
    public static final String SECOND1 = "second";
    public static final String LENGTH1 = "length";
    public static final String LAST_VIDEO_PATH1 = "LAST_VIDEO_PATH1";
    public static final String LAST_POSITON1 = "LAST_POSITON1";
    public static final String MULTISELECTED_INDEX1 = "multiselected_index";

    public static final String TOTAL_HOUR1Ply = "total_hour";
    public static final String TOTAL_MINUTE1Ply = "total_minute";
    public static final String TOTAL_SECOND1Ply = "total_second";

    public static final String VIEW = "view";
    public static final String LOCATION1 = "location";

    /**
     * Name of the private preferences file that most HDPlayer_preferences methods use. Renaming it
     * leaves values saved under the old name unreadable.
     */
    public static final String pLYVideoSHARED_PREFS1 = "ConnectPreferences";


    /**
     * PREF_PATHS1, VideoALL_VIDEO1, VideoALL_AL1, PREF_EXTENTION1 and VideoBITMAP1 are stored in
     * the default shared preferences, not in the file named above.
     */
    public static final String PREF_PATHS1 = "PREF_PATHS1";
    public static final String VideoALL_VIDEO1 = "VideoALL_VIDEO1";
    public static final String VideoFILE_EXTENTION1MX = "file_extention";
    public static final String Google_NATIVE1 = "Google_NATIVE1";

    public static final String PREF_EXTENTION1 = "PREF_EXTENTION1";
    public static final String VideoALL_AL1 = "VideoALL_AL1";
    public static final String VideoBITMAP1 = "VideoBITMAP1";
    public static final String VideoAUTO_ROTATED1 = "VideoAUTO_ROTATED1";

    public static final String VideoSHOW_RESUME1 = "VideoSHOW_RESUME1";
    public static final String VideoGOOGLE_BIG1 = "VideoGOOGLE_BIG1";

    public static final String IS_PURCHASED1 = "IS_PURCHASED1";

    public static final String REMOVEADDATE1 = "REMOVEADDATE1";
    public static final String VideoHOUR1Mx = "hour";
    public static final String VideoEXTENTION1Mx = "extention";


    /**
     * A single static list shared by every caller in the process and cleared only when the process
     * ends. It is not synchronized, so access from several threads needs outside coordination.
     */
    public static ArrayList<HDPlayer_AlbumDetail> groups = new ArrayList<>();
    public static String name = "";

    public static final String LAST_GROUP_POSITON1 = "LAST_GROUP_POSITON1";
    public static boolean searchable1 = false;
}
