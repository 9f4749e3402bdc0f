/*
 * Checks that the application object is HDVideoMyApp's instance and that Adfirst, with the sample
 * grid served, shows three apps along with the Get Started, More apps, Rate and Privacy policy
 * labels.
 */
package fennolin.playsmatly.folderapps;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fennolin.playsmatly.folderapps.app.HDVideoMyApp;
import stubs.AppGridServer;
import stubs.AppStart;

@RunWith(RobolectricTestRunner.class)
public class AppStartsTest {

    @Test
    public void appStartsOnAdfirstWithGridAndButtons() throws Exception {
        // The grid's lists are static and must start empty, or leftover entries would change the
        // cell count.
        AppDetail.Appname.clear();
        AppDetail.Appicon.clear();
        AppDetail.Applink.clear();
        AppStart.prepare();
        AppGridServer server = new AppGridServer(AppGridServer.SAMPLE).useAsProxy();
        try {
            assertSame(RuntimeEnvironment.getApplication(), HDVideoMyApp.getInstance());
            Adfirst a = Robolectric.buildActivity(Adfirst.class).setup().get();
            RecyclerView grid = a.findViewById(R.id.recycle_view_exit);
            assertTrue(AppStart.settle(() -> grid.getChildCount() == 3, 10000));
            String text = AppStart.screenText(a.getWindow().getDecorView());
            for (String s : new String[]{"Sample Notes", "Sample Weather", "Sample Camera",
                    "Get Started", "More apps", "Rate", "Privacy policy"}) {
                // The collected screen text is the failure message, showing what was found
                // instead.
                assertTrue(text, text.contains(s));
            }
        } finally {
            server.stop();
        }
    }
}
