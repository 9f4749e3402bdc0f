/*
 * Plays a list of tracks passed in the starting intent, beginning at the given position, in a
 * VideoView with a media controller. The volume bar's 0–100 value is stored in the app object and
 * applied to the MediaPlayer once onPrepared hands that player over. onCompletion advances to the
 * next track when the base activity's switchToNextVideo flag is set and a track remains; otherwise
 * it finishes. The menu button opens the track menu for the track now playing.
 */
package fennolin.playsmatly.folderapps.playervideo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;

import fennolin.playsmatly.folderapps.HDVideoActivityBase_NewVid;
import fennolin.playsmatly.folderapps.HDVideoMenuActivitymain_NewVid;
import fennolin.playsmatly.folderapps.Playermx_VerticalSeekBar;
import fennolin.playsmatly.folderapps.R;
import fennolin.playsmatly.folderapps.app.HDVideoMyApp;
import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;

/**
 * Plays the list handed over in EXTRA_VIDEOS from EXTRA_POSITION. The screen settings of the base
 * activity apply; with "switch to next video" on, a finished video is followed by the next one.
 */
public class HDVideoActivityVideoPlayer extends HDVideoActivityBase_NewVid
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private ArrayList<HDVideoTrack> hdvideos;
    private int hdposition;
    /**
     * Read from EXTRA_FROM_LAST_VIEW and passed on unchanged to the track menu.
     */
    private boolean hdisFromLastView;
    private VideoView hdvideoView;
    private TextView hdtitle;
    private Playermx_VerticalSeekBar hdvolumeBar;
    /**
     * Null until the first onPrepared; applyVolume does nothing before then.
     */
    private MediaPlayer hdmediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        hdvideos = intent.getParcelableArrayListExtra("EXTRA_VIDEOS");
        hdposition = intent.getIntExtra("EXTRA_POSITION", 0);
        hdisFromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
        // The lists send an empty list when they have no rows: nothing to play.
        if (hdvideos == null || hdposition < 0 || hdposition >= hdvideos.size()) {
            // Finishing before setContentView also keeps playTrack from indexing past the list,
            // for example position 3 in a 3-item list.
            finish();
            return;
        }
        setContentView(R.layout.hd_video_activity_video_player);
        hdvideoView = (VideoView) findViewById(R.id.videoView);
        hdtitle = (TextView) findViewById(R.id.title);
        hdvolumeBar = (Playermx_VerticalSeekBar) findViewById(R.id.volumeBar);

        hdvideoView.setMediaController(new MediaController(this));
        hdvideoView.setOnPreparedListener(this);
        hdvideoView.setOnCompletionListener(this);

        // A range of 0–100 lets applyVolume turn the stored value into a 0.0–1.0 gain by dividing
        // by 100.
        hdvolumeBar.setMax(100);
        hdvolumeBar.setProgress(HDVideoMyApp.getInstance().getPlayerVolumeVideo());
        hdvolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Kept, so the next video starts at the same level.
                HDVideoMyApp.getInstance().setPlayerVolumeVideo(hdvolumeBar.getProgress());
                applyVolume();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(R.id.menuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the track at the current position, so after an automatic advance the menu
                // gets the new track.
                startActivity(new Intent(HDVideoActivityVideoPlayer.this, HDVideoMenuActivitymain_NewVid.class)
                        .putExtra("EXTRA_TRACK", (Parcelable) hdvideos.get(hdposition))
                        .putExtra("EXTRA_IS_FROM_PLAYER", true)
                        .putExtra("EXTRA_FROM_LAST_VIEW", hdisFromLastView));
            }
        });

        playTrack();
    }

    private void playTrack() {
        HDVideoTrack track = hdvideos.get(hdposition);
        hdtitle.setText(track.getTitle());
        // Setting a new path replaces the current video; onPrepared fires again for it, replacing
        // hdmediaPlayer and reapplying the stored volume.
        hdvideoView.setVideoPath(track.getPath());
        hdvideoView.start();
    }

    private void applyVolume() {
        if (hdmediaPlayer != null) {
            // A stored level of 40 gives 0.4f on both channels.
            float volume = HDVideoMyApp.getInstance().getPlayerVolumeVideo() / 100f;
            hdmediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        hdmediaPlayer = mediaPlayer;
        applyVolume();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // With 3 tracks and position 1, track 2 plays next; at position 2, or with the flag off,
        // the screen closes.
        if (HDVideoActivityBase_NewVid.switchToNextVideo && hdposition + 1 < hdvideos.size()) {
            hdposition++;
            playTrack();
        } else {
            finish();
        }
    }
}
