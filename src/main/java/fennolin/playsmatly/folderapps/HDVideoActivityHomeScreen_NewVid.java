package fennolin.playsmatly.folderapps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import fennolin.playsmatly.folderapps.app.HDVideoActivitySettings;
import fennolin.playsmatly.folderapps.playerfragment.HDVidFragment_Favorite;
import fennolin.playsmatly.folderapps.playerfragment.HDVideoVidMainCategories;
import fennolin.playsmatly.folderapps.playerfragment.HDVideoVidMainLastView;
import fennolin.playsmatly.folderapps.playerfragment.HDVideoVidMainSearch;
import fennolin.playsmatly.folderapps.playerfragment.HDVideoVidMainVideos;
import fennolin.playsmatly.folderapps.playermodel.HDVideoConstant;
import fennolin.playsmatly.folderapps.playerservice.HDVideoSetupService;
import fennolin.playsmatly.folderapps.playerutils.MyUtils;

/**
 * Home screen: the navigation drawer and the page container. It opens the page that was open last
 * and starts the setup service.
 */
public class HDVideoActivityHomeScreen_NewVid extends HDVideoActivityBase_NewVid implements NavigationDrawerCallbacks {

    private HDVideoNavigationDrawerFragment hdNavigationDrawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_video_activity_home_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        hdNavigationDrawerFragment = (HDVideoNavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
        hdNavigationDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), toolbar);

        // Covers, the favourites map and the history trim are refreshed on each visit.
        startService(new Intent(this, HDVideoSetupService.class));

        // A recreated activity keeps the page its fragment manager restores.
        if (savedInstanceState == null) {
            onNavigationDrawerItemSelected(MyUtils.getGlobalPrefInt(this, HDVideoConstant.PREF_LAST_OPSEN_PAGE, 0));
        }
    }

    /**
     * Positions follow HDVideoNavigationDrawerFragment.getMenu. The pages are remembered; the
     * settings screen is opened on top and not remembered.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        switch (position) {
            case 0:
                changePage(new HDVideoVidMainVideos());
                break;
            case 1:
                changePage(new HDVideoVidMainCategories());
                break;
            case 2:
                changePage(new HDVideoVidMainLastView());
                break;
            case 3:
                changePage(new HDVidFragment_Favorite());
                break;
            case 4:
                changePage(new HDVideoVidMainSearch());
                break;
            case 5:
                startActivity(new Intent(this, HDVideoActivitySettings.class));
                return;
            default:
                return;
        }
        MyUtils.putGlobalPrefInt(this, HDVideoConstant.PREF_LAST_OPSEN_PAGE, position);
    }
}
