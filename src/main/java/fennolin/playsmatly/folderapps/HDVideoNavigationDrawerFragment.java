/*
 * Provides a navigation drawer whose fixed six-item menu is shown in a RecyclerView, and forwards
 * taps to the host activity. The host must implement NavigationDrawerCallbacks, which onAttach
 * checks. The host calls setup after the view exists to wire the DrawerLayout and the toolbar
 * toggle. Until the user has opened the drawer once, setup opens it automatically on a fresh
 * start; whether the user has done so is stored as a string flag in SharedPreferences. The
 * selected index is saved in the instance state and read back in onCreate, which runs before
 * onCreateView highlights it.
 */
package fennolin.playsmatly.folderapps;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class HDVideoNavigationDrawerFragment extends Fragment implements NavigationDrawerCallbacks {

    /**
     * The drawer is shown on launch until the user manually expands it.
     * This shared preference tracks this.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * Name of the private SharedPreferences file that saveSharedSetting and readSharedSetting use;
     * all values in it are stored as strings.
     */
    private static final String PREFERENCES_FILE = "my_app_settings";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Set by setup or setDrawerLayout; selectItem and isDrawerOpen check it for null, but
     * openDrawer and closeDrawer do not.
     */
    private DrawerLayout drawerLayout;

    /**
     * The view the drawer opens and closes; setup swaps in its scrim parent when the fragment view
     * is wrapped in one.
     */
    private View fragmentContainerView;

    private RecyclerView drawerList;

    /**
     * Indicates if the user has learned the drawer exists
     */
    private boolean hdUserLearnedDrawer;

    /**
     * Indicates if the fragment was restored from a saved state
     */
    private boolean hasSavedState;

    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Index into the getMenu list; the default 0 selects "All Video".
     */
    private int selectedPosition = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.hd_navigation_google, container, false);

        drawerList = (RecyclerView) view.findViewById(R.id.drawerList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        drawerList.setLayoutManager(layoutManager);
        // Tells the RecyclerView that item changes do not change its own size, so it can skip a
        // full relayout.
        drawerList.setHasFixedSize(true);

        // The adapter reports taps back to this fragment, through onNavigationDrawerItemSelected,
        // which runs selectItem.
        HDVideoNavigationDrawerAdapter adapter = new HDVideoNavigationDrawerAdapter(getMenu());
        adapter.setNavigationDrawerCallbacks(this);
        drawerList.setAdapter(adapter);
        // The restored position is highlighted again after recreation.
        adapter.selectPosition(selectedPosition);

        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is stored as "true" or "false"; with no stored value the default "false"
        // applies, so on first run the drawer counts as not yet learned.
        hdUserLearnedDrawer = Boolean.valueOf(readSharedSetting(getActivity(), PREF_USER_LEARNED_DRAWER, "false"));

        // hasSavedState is true only when the fragment is recreated; setup then skips the
        // automatic opening.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            hasSavedState = true;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is re-thrown with a message that names the interface the host activity
            // lacks.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public static void saveSharedSetting(Context ctx, String settingName, String settingValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(settingName, settingValue);
        // apply() writes to disk in the background, and the new value is visible to later reads
        // right away.
        editor.apply();
    }


    public static String readSharedSetting(Context ctx, String settingName, String defaultValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        // Returns defaultValue when the key has never been saved.
        return sharedPref.getString(settingName, defaultValue);
    }


    @Override
    public void onNavigationDrawerItemSelected(int position) {
        selectItem(position);
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public ActionBarDrawerToggle getActionBarDrawerToggle() {
        return drawerToggle;
    }

    public void openDrawer() {
        drawerLayout.openDrawer(fragmentContainerView);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(fragmentContainerView);
    }

    /**
     * The order here fixes the positions sent to the host: 0 All Video, 1 Folder, 2 Last Watched,
     * 3 Favorite, 4 Search, 5 Setting.
     */
    public List<HDVideoNavigationItem> getMenu() {
        List<HDVideoNavigationItem> items = new ArrayList<>();
        items.add(new HDVideoNavigationItem("All Video",getResources().getDrawable(R.drawable.video)));
        items.add(new HDVideoNavigationItem("Folder",getResources().getDrawable(R.drawable.folder)));
        items.add(new HDVideoNavigationItem("Last Watched",getResources().getDrawable(R.drawable.watch)));
        items.add(new HDVideoNavigationItem("Favorite",getResources().getDrawable(R.drawable.favourite)));
        items.add(new HDVideoNavigationItem("Search",getResources().getDrawable(R.drawable.search)));
        items.add(new HDVideoNavigationItem("Setting",getResources().getDrawable(R.drawable.setting)));
        return items;
    }

    /**
     * Swaps the toolbar's drawer icon for an up arrow when the host is an AppCompatActivity.
     */
    public void showBackButton() {
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void showDrawerButton() {
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        drawerToggle.syncState();
    }

    /**
     * Stores the position, closes the drawer, notifies the host and then highlights the row; it
     * needs drawerList, so it must not run before onCreateView.
     */
    void selectItem(int position) {
        selectedPosition = position;
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
        ((HDVideoNavigationDrawerAdapter) drawerList.getAdapter()).selectPosition(position);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host reference means a selection made after detaching still closes the
        // drawer but does not notify the old activity.
        callbacks = null;
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must hear about configuration changes to redraw its indicator.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
    }

    public void setActionBarDrawerToggle(ActionBarDrawerToggle actionBarDrawerToggle) {
        this.drawerToggle = actionBarDrawerToggle;
    }

    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // Must run before openDrawer, closeDrawer, isDrawerOpen or showDrawerButton, because
        // fragmentContainerView and drawerToggle are only set here.
        fragmentContainerView = getActivity().findViewById(fragmentId);

        // When the fragment view sits inside a scrim inset layout, that parent is the drawer child
        // of the DrawerLayout, so open and close must target it.
        if (fragmentContainerView.getParent() instanceof HDVideoVidScrimInsetsFrameLayout) {
            fragmentContainerView = (View) fragmentContainerView.getParent();
        }
        this.drawerLayout = drawerLayout;

        drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // These callbacks can fire after the fragment is removed, when getActivity() would
                // be null.
                if (!isAdded()) {
                    return;
                }
                // Lets the host rebuild its options menu for the new drawer state.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }

                // Remember that the user has opened the drawer
                if (!hdUserLearnedDrawer) {
                    hdUserLearnedDrawer = true;
                    saveSharedSetting(getActivity(), PREF_USER_LEARNED_DRAWER, "true");
                }

                getActivity().invalidateOptionsMenu();
            }
        };

        // Opens the drawer on a fresh start until the user has opened it once; after a rotation it
        // stays as it was.
        if (!hdUserLearnedDrawer && !hasSavedState) {
            this.drawerLayout.openDrawer(fragmentContainerView);
        }
        // syncState is posted so it runs after the DrawerLayout has restored its open or closed
        // state.
        this.drawerLayout.post(new NavDrawerListen());
        // Registers the toggle so it receives slide, open and close events and runs the overrides
        // above.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Runnable posted by setup to sync the toggle icon with the drawer state.
     */
    class NavDrawerListen implements Runnable {
        @Override
        public void run() {
            drawerToggle.syncState();
        }
    }
}
