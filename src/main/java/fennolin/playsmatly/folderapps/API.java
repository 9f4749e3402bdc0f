package fennolin.playsmatly.folderapps;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking HTTP calls to the app-grid server; run them off the main thread.
 */
public class API {

    private static final String TAG = "API";

    /**
     * GETs url with the package name as the "packagename" query parameter. Returns the response
     * body, or null when the request fails or the server answers with anything but 200.
     */
    public static String startSynchronousGetRequest(Context context, String url, String packagename) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url + "?packagename="
                    + URLEncoder.encode(packagename, "UTF-8")).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "GET " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
