/*
 * Start screen, which brings up the StartApp SDK and splash, asks for runtime permissions, starts
 * OneSignal and fills the AppDetail lists for the promoted-app grid. The list comes from a
 * response cached in the "pref" SharedPreferences for the current day, or else from the
 * DownloadJSON1 task. On the download path, DownloadJSON1 stores the response text in responsestr
 * and then starts Downloadad, which reads ad ids from that same text into AppDetail. The fields
 * responsestr, jsonObject and json_results are shared scratch state between onCreate and these
 * tasks. The buttons open the home screen, more apps, the rating page and the privacy policy.
 */
package fennolin.playsmatly.folderapps;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.onesignal.OneSignal;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adfirst extends AppCompatActivity {

    private ImageView startAct, rateBtn, moreAct;
    private TextView shareBtn, privacyPolicy;
    private AdDataAdapter adapterStart;
    /**
     * The code handed to requestPermissions; the grant result comes back tagged with it.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 100;
    /**
     * Key in a preferences file named after the package, separate from the "pref" file used by
     * getpreferences.
     */
    private static String INSTALL_PREF = "new_install";
    RecyclerView recyclerView;
    /**
     * Written by DownloadJSON1 off the main thread and read by Downloadad afterwards; on the
     * cached path it is never set.
     */
    String responsestr;
    ListView lv_data;
    /**
     * Reused as a cursor: the parse loops reassign it to each array element in turn.
     */
    JSONObject jsonObject;
    JSONArray json_results;

    /**
     * Created at construction with this activity as its context; nativeAdListener reads its
     * results.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);

    /**
     * Collects whichever of the four permissions are not yet granted and requests them in one
     * call. Returns true only when all four are already granted, and false right after issuing a
     * request. For example, with camera and audio missing, the request array holds those two and
     * the method returns false. The user's answer arrives later through the permission callback,
     * not through this return value.
     */
    private boolean checkAndRequestPermissions() {
        int camerapermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writepermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionLocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionRecordAudio = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (camerapermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (writepermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionRecordAudio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * canWrite, used in the start button's handler, exists only from API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartAppSDK.init(this, getString(R.string.startapp_id), true);
        // The splash is shown before setContentView, using savedInstanceState and the custom
        // splash layout.
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.USER_DEFINED)
                        .setCustomScreen(R.layout.splash)
        );
        setContentView(R.layout.adfirst);

        // Only starts the request; nothing here waits for the user's answer.
        checkAndRequestPermissions();

        OneSignal.startInit(this).init();

        Date todaysdate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String todayText = sdf.format(todaysdate);
        // On first launch the stored date is the "0" default, so today's date is saved and the
        // cache marker stays "0", which still leads to a download below. On a later day the dates
        // differ, so the date is updated and the cache is reset to "0", forcing a fresh download.
        // On the same day nothing changes and the cache is reused.
        if (getpreferences("curr_date").equalsIgnoreCase("0")) {
            SavePreferences("curr_date", todayText);
        } else if (!getpreferences("curr_date").equalsIgnoreCase(todayText)) {
            SavePreferences("curr_date", todayText);
            SavePreferences("jsonObject", "0");
        }

        // "0" marks that no response has been cached for today.
        if (getpreferences("jsonObject").equalsIgnoreCase("0")) {
            new DownloadJSON1().execute();
        } else {
            try {
                jsonObject = new JSONObject(getpreferences("jsonObject"));
                // getJSONArray throws JSONException rather than returning null when "data" is
                // missing, so that case lands in the catch below.
                if (jsonObject.getJSONArray("data") != null) {
                    json_results = jsonObject.getJSONArray("data");
                    // All three lists are cleared together so their positions stay aligned for the
                    // adapter.
                    AppDetail.Appname.clear();
                    AppDetail.Applink.clear();
                    AppDetail.Appicon.clear();
                    // An empty cached array leads to a download, and the loop below then adds
                    // nothing.
                    if (json_results.length() == 0) {
                        new DownloadJSON1().execute();
                    }
                    for (int i = 0; i < json_results.length(); i++) {
                        jsonObject = (JSONObject) json_results.get(i);
                        String appName = jsonObject.getString("appName");
                        String appIcon = jsonObject.getString("appIcon");
                        // Any element missing one of the three keys makes getString throw, which
                        // sends control to the catch and a fresh download.
                        String appPackageName = jsonObject.getString("appPackageName");

                        AppDetail.Appname.add(appName);
                        AppDetail.Appicon.add(appIcon);
                        AppDetail.Applink.add(appPackageName);

                    }
                    // During onCreate the adapter is still null at this point, since it is created
                    // further down; the adapter built there reads the lists already filled here.
                    if (adapterStart != null) {
                        adapterStart.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A cached response that doesn't parse is fetched again.
                new DownloadJSON1().execute();
            }
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycle_view_exit);

        // checkNewInstall returns false only on its first call for this preferences file, so the
        // counter runs once until app data is cleared.
        if (!checkNewInstall(this)) {
            new AppDownloadCounter().execute();
        }


        privacyPolicy = (TextView) findViewById(R.id.txt_start_privacy);
        startAct = (ImageView) findViewById(R.id.getStrtedButton);
        moreAct = (ImageView) findViewById(R.id.getMoreButton);
        rateBtn = (ImageView) findViewById(R.id.getRateButton);


        // Created after any cached entries have been loaded, so the first layout pass already
        // shows them.
        adapterStart = new AdDataAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterStart);

        // Same ad request as on the exit screen: two ads, bitmaps fetched up front, first one
        // shown.
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(2)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(4), nativeAdListener);

        startAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /* Ask the user for permission to modify the system settings */
                if (!android.provider.Settings.System.canWrite(Adfirst.this)) {

                    //If the app doesn't currently have permission to access
                    //the device settings, it will ask permission

                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // A package: URI opens the write-settings page for this app in particular.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);


                } else {
                    // "first" is set to "1" only when the write-settings permission is already
                    // held.
                    SavePreferences("first", "1");
                    Intent i = new Intent(Adfirst.this, HDVideoActivityHomeScreen_NewVid.class);
                    // CLEAR_TOP reuses an existing home screen in the task and drops anything
                    // above it.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }

            }
        });

        moreAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the developer page held in Const.MoreApp.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Const.MoreApp));
                startActivity(intent);
            }
        });

        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The rating page is built from this app's own package name.
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
            }
        });

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the application context; the policy screen itself is started within this
                // activity's task.
                Intent i = new Intent(getApplicationContext() , AdPrivacy_Policy_activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        // A default text colour is stored once, when no "color" key exists yet.
        if (getpreferences("color").equalsIgnoreCase("0")) {
            SavePreferences("color", "#000000");
        }
    }

    /**
     * Missing keys read as "0", so "0" is the unset marker everywhere; a value actually saved as
     * "0" looks the same as no value.
     */
    private String getpreferences(String key) {
        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
        return pref.getString(key, "0");
    }

    /**
     * commit() writes synchronously. It is also called from DownloadJSON1's background thread, so
     * the disk write happens off the main thread there.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit(); // commit changes
    }

    /**
     * Returns the stored flag as it was before this call, then marks the install as seen. The
     * first call returns false and later calls return true.
     */
    public static boolean checkNewInstall(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);

        boolean install_state =  preferences.getBoolean(INSTALL_PREF, false);
        if (!install_state)
            preferences.edit().putBoolean(INSTALL_PREF, true).commit();
        return install_state;
    }

    /**
     * Same handling as the exit screen: the first native ad goes into nativeAdLayout, and a
     * failure adds an error text.
     */
    private AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            NativeAdDetails nativeAd = null;
            ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();
            if (nativeAdsList.size() > 0) {
                nativeAd = nativeAdsList.get(0);
            }
            if (nativeAd != null) {
                final LinearLayout nativeAdLayout = (LinearLayout) findViewById(R.id.nativeAdLayout);
                LinearLayout adView = (LinearLayout) LayoutInflater.from(Adfirst.this).inflate(R.layout.adnative_startapp, nativeAdLayout, false);
                nativeAdLayout.addView(adView);

                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.texttitle);
                nativeAdTitle.setText("Title: " + nativeAd.getTitle());
                TextView nativeAdRating = (TextView) adView.findViewById(R.id.textrating);
                nativeAdRating.setText("Rating: " + nativeAd.getRating());

                ImageView nativeAdImage = (ImageView) adView.findViewById(R.id.imageView);
                nativeAdImage.setImageBitmap(nativeAd.getImageBitmap());

                // Register native ads view to nativeAdLayout. Start to track native Ad.
                nativeAd.registerViewForInteraction(nativeAdLayout);

            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            LinearLayout nativeAdLayout = (LinearLayout) findViewById(R.id.nativeAdLayout);
            TextView nativeAdBody = new TextView(Adfirst.this);
            nativeAdBody.setText("Error while loading Native Ad");
            nativeAdLayout.addView(nativeAdBody);
        }
    };


    /**
     * Sends this package name to the count endpoint. Its own responsestr field hides the
     * activity's field, so the reply is only logged.
     */
    private class AppDownloadCounter extends AsyncTask<String, String, String> {

        String responsestr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            String url = "http://appgrid.example/api/SaveAppCount.php";
            String packagename = getApplicationContext().getPackageName();

            // Writes the inner responsestr, leaving the activity's field untouched.
            responsestr = API.startSynchronousGetRequest(Adfirst.this, url, packagename);
            Log.i("response_login", "response_login:" + responsestr);

            // The result string is unused; onPostExecute logs the field instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("res_que", "res_que : " + responsestr);

        }
    }


    /**
     * Fetches the app list for this package, caches the raw text for the day, and refills the
     * three AppDetail lists on the main thread once the whole list has parsed.
     */
    private class DownloadJSON1 extends AsyncTask<Void, Void, String> {

        // Filled off the main thread; onPostExecute moves them into AppDetail.
        private final ArrayList<String> names = new ArrayList<>();
        private final ArrayList<String> icons = new ArrayList<>();
        private final ArrayList<String> links = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String url = "http://appgrid.example/api/GetAppGrid.php";
            String packagename = getApplicationContext().getPackageName();

            // Sets the activity-level responsestr, which Downloadad reads after this task ends.
            responsestr = API.startSynchronousGetRequest(Adfirst.this, url, packagename);
            Log.i("response_login", "response_login:" + responsestr);

            // A null reply counts as failure: nothing is cached and the lists keep their old
            // entries.
            if (responsestr == null) {
                return "error";
            } else {
                //getting data
                try {
                    // Malformed text throws here and leads to "error", so a bad response is never
                    // cached.
                    jsonObject = new JSONObject(responsestr);

                    if (jsonObject.getJSONArray("data") != null) {
                        json_results = jsonObject.getJSONArray("data");
                        for (int i = 0; i < json_results.length(); i++) {
                            // Each element must have all three string keys, or getString throws
                            // and the whole download counts as failed.
                            jsonObject = (JSONObject) json_results.get(i);
                            String appName = jsonObject.getString("appName");
                            String appIcon = jsonObject.getString("appIcon");
                            String appPackageName = jsonObject.getString("appPackageName");

                            names.add(appName);
                            icons.add(appIcon);
                            links.add(appPackageName);

                        }
                    }
                    // Stores the whole response text once all of it has parsed; onCreate parses
                    // it on later launches the same day.
                    SavePreferences("jsonObject", responsestr);
                    return "done";
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "error";
                }
            }
        }


        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread, where the lists are refilled and the adapter is told. A
            // failed download leaves the previous entries.
            if (s.equals("done")) {
                AppDetail.Appname.clear();
                AppDetail.Applink.clear();
                AppDetail.Appicon.clear();
                AppDetail.Appname.addAll(names);
                AppDetail.Appicon.addAll(icons);
                AppDetail.Applink.addAll(links);
            }
            // The adapter is notified even after a failure, which is harmless because the lists
            // are unchanged then.
            if (adapterStart != null) {
                adapterStart.notifyDataSetChanged();
            }
            // The ad ids are read from the response this download has just set.
            new Downloadad().execute();
        }
    }

    /**
     * Re-parses the response that DownloadJSON1 left in responsestr and copies the ad ids into
     * AppDetail's static fields.
     */
    private class Downloadad extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(Void... params) {
            String packagename = getApplicationContext().getPackageName();

            // Runs after DownloadJSON1 has finished, so responsestr already holds that task's
            // reply, or null.
            Log.i("response_login", "response_login:" + responsestr);

            // Null when the preceding download got no reply; the ad ids then keep their earlier
            // values.
            if (responsestr == null) {
                return "error";
            } else {
                //getting data
                try {
                    jsonObject = new JSONObject(responsestr);
                    if (jsonObject.getJSONArray("data") != null) {
                        json_results = jsonObject.getJSONArray("data");
                        // Every element overwrites the same five fields, so the last element's
                        // values win. With three entries, those at index 2 remain.
                        for (int i = 0; i < json_results.length(); i++) {
                            jsonObject = (JSONObject) json_results.get(i);
                            // A missing key throws partway through; fields already written from
                            // earlier elements keep those values.
                            AppDetail.ad_inter = jsonObject.getString("ad_inter");
                            AppDetail.fb_inter = jsonObject.getString("fb_inter");
                            AppDetail.fb_native = jsonObject.getString("fb_native");
                            AppDetail.fb_banner = jsonObject.getString("fb_banner");
                            AppDetail.fb_native_banner = jsonObject.getString("fb_nativebanner");
                        }
                    }
                    return "done";
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "error";
                }
            }
        }


        /**
         * The "done" or "error" result is not acted on.
         */
        @Override
        protected void onPostExecute(String s) {

        }
    }

    @Override
    public void onBackPressed() {
        // Default Back handling runs first, usually finishing this screen, and then the exit
        // screen is started.
        super.onBackPressed();

        startActivity(new Intent(this, AdExitActivity.class));


    }

    @Override
    protected void onResume() {


        super.onResume();
    }
}
