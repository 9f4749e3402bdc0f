/*
 * Robolectric tests of the Adfirst start screen against an AppGridServer serving a three-app
 * sample. They cover how the downloaded grid and ad ids fill AppDetail and how the response is
 * cached per day in the "pref" preferences under curr_date and jsonObject. They also cover failed
 * or malformed responses and where each button and grid cell leads. launch waits for both the grid
 * and the native ad's outcome before any assertion, so later checks see a settled screen.
 */
package fennolin.playsmatly.folderapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.AppGridServer;
import stubs.AppStart;

@RunWith(RobolectricTestRunner.class)
public class AdfirstTest {

    private static final String PKG = "fennolin.playsmatly.folderapps";
    /**
     * launch waits for this text to appear on screen as the end of the native ad's load.
     */
    private static final String ERR = "Error while loading Native Ad";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = app.getSharedPreferences("pref", 0);
    private AppGridServer server;

    @Before
    public void setUp() throws Exception {
        // AppDetail's lists are static and outlive each activity, so they are emptied before every
        // test.
        AppDetail.Appname.clear();
        AppDetail.Appicon.clear();
        AppDetail.Applink.clear();
        AppDetail.fb_inter = "";
        AppStart.prepare();
        server = new AppGridServer(AppGridServer.SAMPLE).useAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts Adfirst and waits for a grid of the given size and the native ad's outcome. */
    private Adfirst launch(int apps) {
        Adfirst a = Robolectric.buildActivity(Adfirst.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.recycle_view_exit);
        // The child count is exact: 3 for the sample, 1 when only the kept app remains, 0 when
        // nothing loads. settle gives up after 10 s, and assertTrue then fails.
        assertTrue(AppStart.settle(() -> grid.getChildCount() == apps && text(a).contains(ERR), 10000));
        return a;
    }

    private static String text(Activity a) {
        return AppStart.screenText(a.getWindow().getDecorView());
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void downloadIsCachedForTheDayAndCountedOnce() {
        launch(3);
        // The ad ids come from the response; the test waits until countRequests reaches 1 and the
        // query carries this package's name.
        assertTrue(AppStart.settle(() -> AppDetail.fb_inter.equals("fbi-3") && server.countRequests.get() == 1, 10000));
        assertEquals("packagename=" + PKG, server.lastQuery);
        assertEquals("fbn-3", AppDetail.fb_native);
        assertTrue(pref.getString("jsonObject", "0").contains("com.example.camera"));
        // Clearing the lists makes the second launch rebuild the grid from the cached jsonObject,
        // since no new download is expected.
        AppDetail.Appname.clear();
        AppDetail.Appicon.clear();
        AppDetail.Applink.clear();
        assertTrue(text(launch(3)).contains("Sample Weather"));
        AppStart.settle();
        // On the same day with a non-empty cache, neither the grid request nor the count request
        // is repeated.
        assertEquals(1, server.gridRequests.get());
        assertEquals(1, server.countRequests.get());
    }

    @Test
    public void earlierDayOrEmptyCacheIsFetchedAgain() {
        // A cache dated on an earlier day is ignored and replaced, and curr_date becomes today in
        // yyyy-MM-dd form.
        pref.edit().putString("curr_date", "2000-01-01")
                .putString("jsonObject", "{\"data\":[{\"appName\":\"Old\",\"appIcon\":\"x\",\"appPackageName\":\"old\"}]}").commit();
        assertFalse(text(launch(3)).contains("Old"));
        assertEquals(1, server.gridRequests.get());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), pref.getString("curr_date", ""));
        // An empty data array counts as no cache even with today's date, so a second download
        // follows.
        pref.edit().putString("jsonObject", "{\"data\":[]}").commit();
        launch(3);
        assertEquals(2, server.gridRequests.get());
    }

    @Test
    public void downloadedListReachesTheGridOnTheMainThread() throws Exception {
        keep();
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTasks are queued instead of run, so the test chooses the thread that runs the
        // download.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Adfirst a = Robolectric.buildActivity(Adfirst.class).setup().get();
        Thread download = new Thread(tasks.get(0));
        download.start();
        download.join();
        // Once the background part has finished, the lists are still unchanged; they are replaced
        // only later, on the main looper.
        assertEquals("[Kept]", AppDetail.Appname.toString());
        RecyclerView grid = a.findViewById(R.id.recycle_view_exit);
        assertTrue(AppStart.settle(() -> grid.getChildCount() == 3, 10000));
        // The download replaces the kept entry rather than adding to it.
        assertEquals("[Sample Notes, Sample Weather, Sample Camera]", AppDetail.Appname.toString());
    }

    @Test
    public void badResponseIsNotCachedOrShownAndABadCacheIsFetchedAgain() throws Exception {
        File bad = new File("target/bad-appgrid.json");
        // Here data is a string, not an array, so the response cannot be read as an app list.
        Files.write(bad.toPath(), "{\"data\":\"none\"}".getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new AppGridServer(bad).useAsProxy();
        keep();
        // A today-dated "{}" cache has no data, so Adfirst downloads again.
        pref.edit().putString("curr_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .putString("jsonObject", "{}").commit();
        launch(1);
        assertTrue(AppStart.settle(() -> server.gridRequests.get() == 1, 10000));
        AppStart.settle();
        // Neither the bad cache nor the bad response is written over or shown: the cache stays
        // "{}" and the grid keeps only the kept app.
        assertEquals("{}", pref.getString("jsonObject", "0"));
        assertEquals("[Kept]", AppDetail.Appname.toString());
    }

    /** One app already in the grid's lists. */
    private static void keep() {
        AppDetail.Appname.add("Kept");
        AppDetail.Appicon.add("x");
        AppDetail.Applink.add("kept");
    }

    @Test
    public void failedRequestGivesNullAndNoCache() throws Exception {
        server.stop();
        // A file that does not exist gives a failed grid request, so launch expects no cells.
        server = new AppGridServer(new File("target/no-such.json")).useAsProxy();
        launch(0);
        assertTrue(AppStart.settle(() -> server.countRequests.get() == 1, 10000));
        AppStart.settle();
        // No cache is written ("0" is the default), and fb_inter stays empty.
        assertEquals("0", pref.getString("jsonObject", "0"));
        assertEquals("", AppDetail.fb_inter);
        assertNull(API.startSynchronousGetRequest(app, "http://appgrid.example/api/None.php", PKG));
        int port;
        // Binding port 0 picks a free port; closing the socket leaves nothing listening there, so
        // the connection fails and the call returns null instead of throwing.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        assertNull(API.startSynchronousGetRequest(app, "http://127.0.0.1:" + port + "/x", PKG));
    }

    @Test
    public void gridCellOpensStorePage() {
        // Cell 1 is the second sample app, and its package is appended to the store details URL.
        Adfirst a = launch(3);
        ((RecyclerView) a.findViewById(R.id.recycle_view_exit)).getChildAt(1).performClick();
        Intent i = next(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.example.weather", i.getDataString());
    }

    @Test
    public void getStartedChecksWriteSettings() {
        Adfirst a = launch(3);
        // With WRITE_SETTINGS denied, Get Started opens the system page for granting it to this
        // package; once allowed, it opens the home screen.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), PKG, AppOpsManager.MODE_ERRORED);
        a.findViewById(R.id.getStrtedButton).performClick();
        Intent i = next(a);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, i.getAction());
        assertEquals("package:" + PKG, i.getDataString());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), PKG, AppOpsManager.MODE_ALLOWED);
        a.findViewById(R.id.getStrtedButton).performClick();
        assertEquals(HDVideoActivityHomeScreen_NewVid.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void moreRateAndPrivacyOpenTheirTargets() {
        Adfirst a = launch(3);
        a.findViewById(R.id.getMoreButton).performClick();
        assertEquals(Const.MoreApp, next(a).getDataString());
        a.findViewById(R.id.getRateButton).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + PKG, next(a).getDataString());
        a.findViewById(R.id.txt_start_privacy).performClick();
        Intent i = next(a);
        // The privacy intent builds the policy screen, whose only content child is the WebView
        // that loaded Const.PRIVACY_POLICY.
        Activity p = Robolectric.buildActivity(AdPrivacy_Policy_activity.class, i).setup().get();
        WebView web = (WebView) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Const.PRIVACY_POLICY, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backOpensExitScreenWhereYesClosesAndNoReturns() {
        Adfirst a = launch(3);
        a.onBackPressed();
        // Back finishes Adfirst and starts the exit screen, which loads the same grid and native
        // ad.
        assertTrue(a.isFinishing());
        Intent i = next(a);
        assertEquals(AdExitActivity.class.getName(), i.getComponent().getClassName());
        AdExitActivity exit = Robolectric.buildActivity(AdExitActivity.class, i).setup().get();
        RecyclerView grid = exit.findViewById(R.id.recycle_view_exit);
        assertTrue(AppStart.settle(() -> grid.getChildCount() == 3 && text(exit).contains(ERR), 10000));
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(exit.isFinishing());
        // A fresh exit screen built from the same intent tests No, which finishes it and starts
        // Adfirst again.
        AdExitActivity no = Robolectric.buildActivity(AdExitActivity.class, i).setup().get();
        no.findViewById(R.id.btn_no).performClick();
        assertTrue(no.isFinishing());
        assertEquals(Adfirst.class.getName(), next(no).getComponent().getClassName());
    }
}
