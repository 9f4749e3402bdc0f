package fennolin.playsmatly.folderapps;

import java.util.ArrayList;

/**
 * The app grid and the ad ids that Adfirst fills from the app-grid response. Index i of Appname,
 * Appicon and Applink describes one app.
 */
public class AppDetail {

    public static ArrayList<String> Appname = new ArrayList<>();
    public static ArrayList<String> Appicon = new ArrayList<>();
    public static ArrayList<String> Applink = new ArrayList<>();

    public static String ad_inter = "";
    public static String fb_inter = "";
    public static String fb_native = "";
    public static String fb_banner = "";
    public static String fb_native_banner = "";
}
