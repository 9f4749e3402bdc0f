/*
 * Callback that a navigation drawer host implements to learn which item position was picked.
 */
package fennolin.playsmatly.folderapps;

public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
}
