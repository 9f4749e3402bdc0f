/*
 * Builds a video page filtered by category and, on some openings, shows a full-screen interstitial
 * ad. Each onCreateView raises an open counter in HDVideoMyApp.adpref. When the count is a
 * multiple of beforeshow, a progress dialog covers the page while the ad loads; when it is a
 * multiple of totaltime, the counter goes back to zero. Category names arrive from a loader as a
 * set and fill the spinner after an "All" entry, and the saved position is restored. Choosing an
 * entry swaps in a sub page for that category and saves the position, and the back key and
 * onDestroy both destroy any ad object made here.
 */
package fennolin.playsmatly.folderapps.playerfragment;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.HashSet;

import fennolin.playsmatly.folderapps.Adfirst;
import fennolin.playsmatly.folderapps.AppDetail;
import fennolin.playsmatly.folderapps.R;
import fennolin.playsmatly.folderapps.TransparentProgressDialog;
import fennolin.playsmatly.folderapps.app.HDVideoMyApp;
import fennolin.playsmatly.folderapps.playeradapter.HDVideoSimpleSpinnerAdapter;
import fennolin.playsmatly.folderapps.playerloader.HDVideoSqlLoader;
import fennolin.playsmatly.folderapps.playerutils.MyUtils;

public class HDVideoVidMainCategories extends HDVideoVidListFragment {

    /**
     * Preference key for the last chosen spinner position, read in initSpinner and written by
     * SpinerListener.
     */
    private static final String SPINNER_POSITION_CATEGORIES = "SPINNER_POSITION_CATEGORIES";
    /**
     * Derived from the class's simple name, so every instance asks the activity's LoaderManager
     * for the same loader id.
     */
    private static final int LOADER_INIT_ID = HDVideoVidMainCategories.class.getSimpleName().hashCode();
    private Spinner spinner;
    private ArrayAdapter<String> mAdapter;
    private HashSet<String> categories = new HashSet<String>();
    private LoaderManager.LoaderCallbacks<HashSet<String>> mainCategoryListener = new MainCategoryListener();
    LinearLayout linear_video_row;
    RelativeLayout relativeLayout;
    FrameLayout mainLayout;

    /**
     * Shown only on openings that request an ad, and dismissed when the ad fails or just before it
     * is shown.
     */
    TransparentProgressDialog progressDialog;

    /**
     * Stays null on openings that request no ad, unless an earlier view of this same instance set
     * it; the back key and onDestroy destroy it when present.
     */
    public InterstitialAd fbInterstitial;
    /**
     * Cleared on each onCreateView and pointed at fbInterstitial only when an ad is requested, so
     * both fields then hold the same object.
     */
    public InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hd_videos_categories, container, false);

        // Count openings: show an interstitial every "beforeshow" openings, reset after "totaltime"
        int openCount = HDVideoMyApp.adpref.getInt("adcount", 0);
        // The raised count is stored straight back, so the next opening continues from it; a
        // stored 4 becomes 5 here.
        openCount++;
        HDVideoMyApp.adpref.edit().putInt("adcount", openCount).apply();
        {
            interstitialAd = null;
            // Created on every opening, though only shown when an ad is requested below.
            progressDialog = new TransparentProgressDialog(getActivity(), R.drawable.spinner);

            // If beforeshow were 3, openings 3, 6, 9 and so on would take this branch; the dialog
            // goes up first and stays until the ad loads or fails.
            if (openCount % HDVideoMyApp.beforeshow == 0) {
                progressDialog.show();
                fbInterstitial = new InterstitialAd(getActivity(), AppDetail.fb_inter);
                fbInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Without this the dialog would stay over the page when no ad can be
                        // served.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The ad is shown one second after it loads, with the dialog closed first
                        // so it does not sit over the ad, unless the page has gone by then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }
                                progressDialog.dismiss();
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                                fbInterstitial.show();
                            }
                        }, 1000);

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                interstitialAd = fbInterstitial;
                // Exceptions thrown by loadAd are caught and ignored, so the view is still built
                // and returned.
                try {
                    if (interstitialAd != null) {
                        interstitialAd.loadAd();
                    }

                } catch (Exception ignore) {

                }
            }
            // Checked after the ad test, so the opening that reaches totaltime can still show an
            // ad; if totaltime were 6, the stored count would drop from 6 to 0 and the next
            // opening would be counted as 1.
            if (openCount % HDVideoMyApp.totaltime == 0) {
                HDVideoMyApp.adpref.edit().putInt("adcount", 0).apply();
            }
        }
        linear_video_row = (LinearLayout) rootView.findViewById(R.id.linear_row_video);
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.topSection);

        mainLayout = (FrameLayout) rootView.findViewById(R.id.mainLayout);

        if (getpreferences("first").equalsIgnoreCase("1")) {
            relativeLayout.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.holo_blue_light)));
        } else {
            relativeLayout.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.holo_blue_light)));
        }
        // The root view has to be focusable and hold focus for its OnKeyListener to receive the
        // back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles a back press once rather than on both down and
                // up; returning true stops the default back handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (fbInterstitial != null) {
                        fbInterstitial.destroy();
                    }
                    // The ad is destroyed first, then Adfirst is started and the host activity
                    // finished.
                    startActivity(new Intent(getActivity(), Adfirst.class));

                    getActivity().finish();
                    return true;
                } else {
                    return false;
                }
            }
        });

        spinner = (Spinner) rootView.findViewById(R.id.spinner);

        // Uses the activity's LoaderManager rather than the fragment's, with the saved state as
        // loader args; forceLoad starts a fresh load even when a loader with this id is reused.
        getActivity().getLoaderManager().initLoader(LOADER_INIT_ID, savedInstanceState, mainCategoryListener).forceLoad();
        return rootView;
    }

    /**
     * Rebuilds the spinner each time the loader delivers. Position 0 is always the localized "All"
     * string, followed by the set's entries in HashSet iteration order, which is unspecified, so a
     * saved position may point at a different category once the set changes. The spinner reports
     * the restored selection to SpinerListener, which loads the matching sub page.
     */
    private void initSpinner(final HashSet<String> set) {
        final ArrayList<String> data = new ArrayList<String>();
        data.add(getString(R.string.all));
        for (String category : set) {
            data.add(category);
        }
        mAdapter = new HDVideoSimpleSpinnerAdapter(getActivity(),
                data.toArray(new String[data.size()]), HDVideoSimpleSpinnerAdapter.PageType.FOLDERS);
        mAdapter.setDropDownViewResource(R.layout.hd_video_simple_spinner_dropdown_item);
        spinner.setAdapter(mAdapter);
        spinner.setOnItemSelectedListener(new SpinerListener());

        int selectionPos = MyUtils.getPrefInt(getActivity(), SPINNER_POSITION_CATEGORIES, 0);

        // A stored index past the end falls back to the All entry; with two categories the adapter
        // holds 3 items, so a stored 5 selects 0.
        if (selectionPos < mAdapter.getCount()) {
            spinner.setSelection(selectionPos);
        } else {
            spinner.setSelection(0);
        }

    }

    /**
     * Reads a string from the private "pref" file, returning "0" when the key is absent.
     */
    private String getpreferences(String key) {
        SharedPreferences preferences = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        return preferences.getString(key, "0");
    }

    /**
     * Reacts to every selection, including the one made while restoring the saved position.
     */
    class SpinerListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
            // The label itself is handed on, so choosing position 0 passes the localized "All"
            // text rather than a flag.
            changeSubPage(HDVideoMediaByCategoryMedia.newInstance((String) adapterView.getItemAtPosition(pos)));
            MyUtils.putPrefInt(getActivity(), SPINNER_POSITION_CATEGORIES, pos);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Delivers the category set to the spinner; onLoaderReset does nothing, and the spinner's
     * adapter holds its own array built from the set, not the set itself.
     */
    class MainCategoryListener implements LoaderManager.LoaderCallbacks<HashSet<String>> {

        @Override
        public void onLoaderReset(Loader<HashSet<String>> loader) {

        }

        @Override
        public void onLoadFinished(Loader<HashSet<String>> loader, HashSet<String> data) {
            // A null result is ignored: the spinner stays empty and categories keeps its previous
            // value.
            if (data != null) {
                categories = data;
                initSpinner(data);
            }
        }

        @Override
        public Loader<HashSet<String>> onCreateLoader(int id, Bundle args) {
            // Called only when the activity's LoaderManager has no loader under LOADER_INIT_ID;
            // the loader gets the application context, not the activity.
            return HDVideoSqlLoader.initVideosAlbums(getActivity().getApplicationContext());
        }

    }

    @Override
    public void onDestroy() {
        // The ad object is destroyed when the fragment goes away, even if it was never shown.
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
        super.onDestroy();
    }

}
