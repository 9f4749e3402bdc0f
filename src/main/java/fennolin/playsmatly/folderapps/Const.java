/*
 * Static app-wide settings: one flag and two web addresses opened from other screens.
 */
package fennolin.playsmatly.folderapps;

public class Const {

    public static boolean isShow = true;
    public static String MoreApp = "https://play.google.com/store/apps/developer?id=sampledeveloper";

    public static String PRIVACY_POLICY = "https://sites.google.com/view/sample-privacy/home";

}
