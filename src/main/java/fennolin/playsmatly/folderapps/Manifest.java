/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package fennolin.playsmatly.folderapps;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="fennolin.playsmatly.folderapps.permission.C2D_MESSAGE";
    }
}
