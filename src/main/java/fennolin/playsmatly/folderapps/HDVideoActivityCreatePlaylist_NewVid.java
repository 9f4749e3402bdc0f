/*
 * Dialog-like activity that asks for a playlist name and hands it back as its result. On open it
 * sets up a title-less, full-width window and shows the keyboard 200 ms later through PostListen.
 * Create with text returns RESULT_OK with the name under "EXTRA_ALBUM_TITLE" and finishes. An
 * empty field instead shows a toast and keeps the screen open. Cancel finishes without setResult,
 * so the caller sees RESULT_CANCELED. The result only arrives if the caller started this activity
 * with startActivityForResult.
 */
package fennolin.playsmatly.folderapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class HDVideoActivityCreatePlaylist_NewVid extends Activity {

    public static final String TAG = "CreatePlaylistActivity";
    private TextView hdPromptText;

    private EditText nameEdit;
    private Button hdCreateButton;

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Volume keys control the media stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Must run before setContentView, because requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hd_video_video_activity_create_playlist);
        // Called after setContentView so the window spans the full width while its height follows
        // the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        hdPromptText = (TextView) findViewById(R.id.prompt);
        nameEdit = (EditText) findViewById(R.id.playlist);

        // Delayed so the request runs once the field is laid out in an attached window.
        // showSoftInput on a view not yet in an active window does not show the keyboard.
        nameEdit.postDelayed(new PostListen(), 200);

        hdCreateButton = (Button) findViewById(R.id.create);
        hdCreateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String name = nameEdit.getText().toString();
                // getText().toString() does not yield null here, so the length test does the work.
                // "" is refused, but a name of two spaces passes and becomes the title.
                if (name != null && name.length() > 0) {
                    setResult(RESULT_OK, new Intent().putExtra(
                            "EXTRA_ALBUM_TITLE", name));
                    finish();
                } else {
                    Toast.makeText(HDVideoActivityCreatePlaylist_NewVid.this, R.string.empty_field,
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        (findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Formats the prompt with one empty argument. String.format ignores any arguments the
        // format string does not use.
        hdPromptText.setText(String.format(getString(R.string.create_playlist), ""));
    }

    class PostListen implements Runnable {
        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Flags 0 requests the keyboard without SHOW_IMPLICIT or SHOW_FORCED.
            imm.showSoftInput(HDVideoActivityCreatePlaylist_NewVid.this.nameEdit, 0);
        }
    }

}
