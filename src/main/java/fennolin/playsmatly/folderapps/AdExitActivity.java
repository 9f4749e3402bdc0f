/*
 * Exit screen that shows the same AppDetail grid in three columns and loads StartApp native ads,
 * placing the first one returned into nativeAdLayout. onCreate starts the ad load and wires the
 * grid; the listener adds views later, when the load succeeds or fails. Yes closes this screen and
 * the activities below it in the task. No and Back both reopen Adfirst and finish this screen, so
 * it does not stay on the back stack.
 */
package fennolin.playsmatly.folderapps;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class AdExitActivity extends AppCompatActivity {

    /**
     * Uses the same id as the grid on Adfirst, so both layouts are expected to contain it.
     */
    private RecyclerView recyclerView;
    private AdDataAdapter adapterStart;

    /**
     * Built in a field initializer, before onCreate runs; the listener reads its ads back through
     * getNativeAds().
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_exit);

        recyclerView = (RecyclerView) findViewById(R.id.recycle_view_exit);

        // Asks for two ads with bitmaps downloaded in advance, so getImageBitmap() has an image
        // ready in the listener. Only the first ad is shown.
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(2)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(4), nativeAdListener);

        adapterStart = new AdDataAdapter(this);
        // Three columns: eight apps fill two full rows and two tiles of a third.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterStart);

        ((ImageView)findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and all those below it in the task that
                // share its affinity.
                ActivityCompat.finishAffinity(AdExitActivity.this);
            }
        });

        ((ImageView)findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adfirst is started before this screen finishes, so the user lands on it rather
                // than on whatever is below.
                startActivity(new Intent(AdExitActivity.this, Adfirst.class));
                finish();
            }
        });

    }
    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when there is no
     * connectivity service, the array is null, or nothing is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Field initializers run at construction, so this listener is already set when onCreate passes
     * it to loadAd, even though it is declared lower down.
     */
    private AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            NativeAdDetails nativeAd = null;
            ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();
            // An empty ad list leaves nativeAd null, and then nothing is added to the layout.
            if (nativeAdsList.size() > 0) {
                nativeAd = nativeAdsList.get(0);
            }
            if (nativeAd != null) {
                final LinearLayout nativeAdLayout = (LinearLayout) findViewById(R.id.nativeAdLayout);
                // Inflated with the layout as parent for its params but not attached; the next
                // line adds it once.
                LinearLayout adView = (LinearLayout) LayoutInflater.from(AdExitActivity.this).inflate(R.layout.adnative_startapp, nativeAdLayout, false);
                nativeAdLayout.addView(adView);

                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.texttitle);
                nativeAdTitle.setText("Title: " + nativeAd.getTitle());
                TextView nativeAdRating = (TextView) adView.findViewById(R.id.textrating);
                nativeAdRating.setText("Rating: " + nativeAd.getRating());

                ImageView nativeAdImage = (ImageView) adView.findViewById(R.id.imageView);
                // The bitmap is already present because setAutoBitmapDownload(true) was requested.
                nativeAdImage.setImageBitmap(nativeAd.getImageBitmap());

                // Register native ads view to nativeAdLayout. Start to track native Ad.
                nativeAd.registerViewForInteraction(nativeAdLayout);

            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            // Each failure callback adds one more error TextView to the same layout.
            LinearLayout nativeAdLayout = (LinearLayout) findViewById(R.id.nativeAdLayout);
            TextView nativeAdBody = new TextView(AdExitActivity.this);
            nativeAdBody.setText("Error while loading Native Ad");
            nativeAdLayout.addView(nativeAdBody);
        }
    };

    @Override
    public void onBackPressed() {
        // Back reopens the start screen and finishes this one, as No does.
        startActivity(new Intent(this,Adfirst.class));
        finish();
    }
}
