/*
 * Shows the media of one category. onCreate reads an HDVideoTrack from the "EXTRA_TRACK" extra,
 * writes its name into the title and loads HDVideoMediaByCategoryMedia for its id. changePage is
 * overridden to place fragments in R.id.main instead of the base class container. Tapping the
 * title image finishes the activity, while back opens the home screen activity.
 */
package fennolin.playsmatly.folderapps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fennolin.playsmatly.folderapps.playerfragment.HDVideoMediaByCategoryMedia;
import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;

public class HDVideoActivityGallery_NewVid extends HDVideoActivityBase_NewVid implements View.OnClickListener {

    private Intent intent;
    private HDVideoTrack videoTrack;
    private TextView titleText;
    private ImageView hdTitleImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs the base onCreate first, so the orientation lock, keep-screen-on flag and hidden
        // action bar apply before the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_video_video_activity_gallery);

        intent = getIntent();
        // getParcelableExtra returns null when the extra is missing, and the uses of videoTrack
        // below would then throw. Callers must always put a track under "EXTRA_TRACK".
        videoTrack = intent.getParcelableExtra("EXTRA_TRACK");

        titleText = (TextView) findViewById(R.id.title);
        hdTitleImage = (ImageView) findViewById(R.id.titleImage);
        hdTitleImage.setOnClickListener(this);
        titleText.setText(videoTrack.getName());

        // Dispatches to the override below, so the fragment goes into R.id.main.
        changePage(HDVideoMediaByCategoryMedia.newInstance(videoTrack.getId()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleImage:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished here and stays beneath the home
        // screen activity it starts.
        startActivity(new Intent(HDVideoActivityGallery_NewVid.this,HDVideoActivityHomeScreen_NewVid.class));
    }

    @Override
    protected void changePage(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main, fragment)
                    .commit();
        }
    }




}
