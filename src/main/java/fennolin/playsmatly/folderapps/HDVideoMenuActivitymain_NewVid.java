/*
 * Shows a bottom-anchored action menu for one video track, which arrives as the "EXTRA_TRACK"
 * parcelable along with flags and a playlist name in the intent extras. `init` reads the extras
 * and shows or hides the entries based on favorite status, category and whether the menu was
 * opened from the player. `onClick` dispatches each entry to one of these actions: playing, adding
 * to a playlist, moving, renaming or removing a favorite, opening the category gallery, showing
 * file info, deleting or sharing. Removal and rename hand the database call to a background thread
 * and close the menu without waiting for it. A move is started for a result, and
 * `onActivityResult` broadcasts an update and closes the menu when that result is OK.
 */
package fennolin.playsmatly.folderapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.sql.Date;

import fennolin.playsmatly.folderapps.app.HDVideoMyApp;
import fennolin.playsmatly.folderapps.db.HDVideoMySql;
import fennolin.playsmatly.folderapps.playermodel.HDVideoConstant;
import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;
import fennolin.playsmatly.folderapps.playerutils.MyImageUtil;
import fennolin.playsmatly.folderapps.playerutils.MyUtils;

public class HDVideoMenuActivitymain_NewVid extends Activity implements View.OnClickListener {
    /**
     * Menu entry views, all looked up in init; which of them are visible depends on the favorite
     * state, the category and the extras.
     */
    private TextView hdInfoItem;
    private TextView hdOpenVideoItem;
    private TextView hdRemoveFavoriteItem;
    private TextView hdShareItem;
    private TextView hdMoveFavoriteItem;
    private TextView hdAddToFavoriteItem;
    private TextView hdCategoryItem;
    private TextView hdDeleteItem;
    private TextView hdEditFavoriteItem;
    /**
     * Flags read from the intent extras in init, each defaulting to false; hdisFromLastView is
     * only passed on to MyUtils.playVideo.
     */
    private Boolean hdisFavorite;
    private Boolean hdisFromPlayer;
    private Boolean hdisFromLastView;
    /**
     * From "EXTRA_PLAYLIST_NAME"; it is null when the extra is absent, and is passed unchanged to
     * the favorite remove and rename calls.
     */
    private String hdplaylistName;

    /**
     * The track this menu acts on; every click branch reads it, so it must be set by init before
     * any entry can be tapped.
     */
    private HDVideoTrack track;

    /**
     * Localized prefix of the remove confirmation, loaded once in init; the track name and " ?"
     * are appended after it.
     */
    private String hdDeleteFavoriteBody;

    private MyImageUtil myImageUtil;


    /**
     * Asks for confirmation, then removes the track from the favorites playlist hdplaylistName;
     * Cancel only dismisses the dialog and leaves the menu open.
     */
    private void removeFavorite(final HDVideoTrack track) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.dialog_delete_from_favorite_title);
        adb.setMessage(hdDeleteFavoriteBody + track.getName() + " ?");
        adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The database removal runs on its own thread and finish() follows at once, so the
                // menu closes before the removal has completed.
                new Thread(new AlertPlayThead()).start();
                finish();
            }

            class AlertPlayThead implements Runnable {
                @Override
                public void run() {
                    // The application context is used because this runs after finish() has already
                    // closed the activity.
                    HDVideoMySql.removeFavorite(getApplicationContext(), track, hdplaylistName);
                }
            }
        });
        adb.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        adb.create().show();
    }

    /**
     * Opens a rename dialog whose text field is prefilled with the current title, with the cursor
     * placed after the last character.
     */
    private void editFavorite(final HDVideoTrack track) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_edit_new_video, null);
        final EditText inputTitle = (EditText) view.findViewById(R.id.titleEdit);
        // If getTitle returns null, title.length() throws; the catch swallows it and the field
        // stays empty.
        try {
            String title = track.getTitle();
            inputTitle.setText(title);
            inputTitle.setSelection(title.length());
        } catch (Exception e) {

        }


        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.rename);
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Surrounding whitespace is dropped, e.g. "  My clip " becomes "My clip"; blank
                // input becomes "" and only shows a toast, the dialog closes and the menu stays
                // open.
                final String newTitle = inputTitle.getText().toString().trim();
                if (TextUtils.isEmpty(newTitle)) {
                    Toast.makeText(HDVideoMenuActivitymain_NewVid.this, R.string.empty_field,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The outer thread only starts a second thread that does the rename, and
                    // finish() runs right away without waiting for either.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            new Thread(new AlertPlay()).start();
                        }

                        class AlertPlay implements Runnable {
                            @Override
                            public void run() {
                                // newTitle is final so that this nested runnable can capture it.
                                HDVideoMySql.renameFavorite(getApplicationContext(), track, hdplaylistName,
                                        newTitle);
                            }
                        }
                    }).start();
                    finish();
                }
            }
        });

        alert.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
        alert.setView(view);
        alert.show();
    }

    protected void showInfo(String name, String path) {

        Uri uri =Uri.parse("file:///"+track.getPath());

        Log.e("pathh",path);

        File f = new File(path);

        Log.e("File", String.valueOf(f));
        // The authority must match a FileProvider declared in the manifest; getUriForFile throws
        // IllegalArgumentException for a file outside the provider's configured paths.
        Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                "fennolin.playsmatly.folderapps.fileprovider", f);

        grantUriPermission("fennolin.playsmatly.folderapps",uri,Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Cursor returnCursor =
                getContentResolver().query(photoURI, null, null, null, null);

        StringBuilder stringBuilder = new StringBuilder();

        // The OpenableColumns indexes are looked up before moveToFirst, which puts the cursor on
        // the row that the reads below use.
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        returnCursor.moveToFirst();
        // For ".../a.mp4" the extension is "mp4" and the MIME type is "video/mp4"; when no type is
        // mapped, getMimeTypeFromExtension returns null and the dialog shows "Type :null".
        String extension = MimeTypeMap.getFileExtensionFromUrl(String.valueOf(uri));
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        // java.sql.Date prints as yyyy-mm-dd, so only the day of the last change is shown, not the
        // time.
        java.sql.Date lastModDate = new Date(f.lastModified());
        String vpath = f.getAbsolutePath();

        stringBuilder.append("Name :" + returnCursor.getString(nameIndex));
        stringBuilder.append(System.getProperty("line.separator"));
        stringBuilder.append("Size :" + Long.toString(returnCursor.getLong(sizeIndex)));
        // The cursor is closed once name and size are read; everything appended afterwards comes
        // from local values.
        returnCursor.close();
        stringBuilder.append(System.getProperty("line.separator"));
        stringBuilder.append("Last Modified Date :" + lastModDate);
        stringBuilder.append(System.getProperty("line.separator"));
        stringBuilder.append("Path :" + vpath);
        stringBuilder.append(System.getProperty("line.separator"));
        stringBuilder.append("Type :" + mimeType);
        // The dialog has only a negative button, which cancels it; the menu activity stays open
        // underneath.
        new AlertDialog.Builder(this)
                .setTitle("Video Info")
                .setMessage(stringBuilder)
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })

                .setIcon(android.R.drawable.ic_dialog_alert)

                .show();
    }
    /**
     * super is not called, so Back does not finish this menu; instead it starts the home screen
     * activity on top.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(HDVideoMenuActivitymain_NewVid.this, HDVideoActivityHomeScreen_NewVid.class));
    }

    /**
     * Confirms and then deletes the media file, where data is the file path and id is the track
     * id. On success the menu closes; on a false result or any exception the same "cannot delete"
     * toast appears and the menu stays open.
     */
    protected void deleteMedia(String title, final String data, final String id) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        // The trailing space separates the prefix from the title, so the message reads "<prefix>
        // <title> ?" followed by the path on a new line.
        String deleteBody = getString(R.string.dialog_delete_from_media_title) + " ";
        adb.setTitle(deleteBody);
        adb.setMessage(deleteBody + title + " ?\n" + data);
        final Activity activity = this;
        adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                try {
                    if (HDVideoMySql.removeMedia(activity, id, data)) {
                        finish();
                    } else {
                        Toast.makeText(activity, R.string.cannot_delete_file,
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.cannot_delete_file,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        adb.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        adb.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window to the bottom of the screen so the menu appears as a bottom sheet
        // over the previous screen.
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.hd_video_video_activity_menu_main);
        init();
    }

    /**
     * Reads the extras into the fields, finds the entry views, sets which entries are visible and
     * registers this activity as the click listener.
     */
    @SuppressLint("WrongConstant")
    private void init() {
        myImageUtil = HDVideoMyApp.getInstance().getMyImageUtil();

        Intent intent = getIntent();

        hdDeleteFavoriteBody = getString(R.string.dialog_delete_from_favorite_body);

        // getParcelableExtra returns null when the extra is missing; the lines below call track's
        // methods without a check, so callers must always supply it.
        track = intent.getParcelableExtra("EXTRA_TRACK");
        hdisFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
        hdisFromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);

        hdisFromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);

        hdplaylistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");

        hdAddToFavoriteItem = (TextView) findViewById(R.id.menuAddToFavorite);
        hdRemoveFavoriteItem = (TextView) findViewById(R.id.menuRemoveToFavorite);
        hdEditFavoriteItem = (TextView) findViewById(R.id.menuEditFavorite);
        hdOpenVideoItem = (TextView) findViewById(R.id.menuOpenVideo);
        hdShareItem = (TextView) findViewById(R.id.menuShareLink);
        hdCategoryItem = (TextView) findViewById(R.id.menuCategory);
        hdDeleteItem = (TextView) findViewById(R.id.menuDelete);
        hdInfoItem = (TextView) findViewById(R.id.menuInfo);
        hdMoveFavoriteItem =
                (TextView) findViewById(R.id.moveFavorite);

        track.getPath();

        // The share label is set in code, overriding whatever text the layout gives this entry.
        hdShareItem.setText(R.string.share);
        // Not a favorite: offer adding it, otherwise offer moving and removing it
        if (!hdisFavorite && !HDVideoMyApp.getInstance().isFavorite(track)) {
            hdMoveFavoriteItem.setVisibility(View.GONE);
            hdAddToFavoriteItem.setVisibility(View.VISIBLE);
            hdRemoveFavoriteItem.setVisibility(View.GONE);
            hdEditFavoriteItem.setVisibility(View.VISIBLE);
        }
        else {
            hdMoveFavoriteItem.setVisibility(View.VISIBLE);
            hdAddToFavoriteItem.setVisibility(View.GONE);
            hdRemoveFavoriteItem.setVisibility(View.VISIBLE);
            hdEditFavoriteItem.setVisibility(View.VISIBLE);
            hdOpenVideoItem.setVisibility(View.VISIBLE);
            // Only this branch registers the move listener, because the move entry is visible only
            // for favorites.
            hdMoveFavoriteItem.setOnClickListener(this);
        }
        // These listeners are registered whether or not the entry is visible; entries set to GONE
        // cannot be tapped.
        hdCategoryItem.setOnClickListener(this);
        hdDeleteItem.setOnClickListener(this);
        hdInfoItem.setOnClickListener(this);
        hdAddToFavoriteItem.setOnClickListener(this);
        hdRemoveFavoriteItem.setOnClickListener(this);
        hdEditFavoriteItem.setOnClickListener(this);
        hdShareItem.setOnClickListener(this);
        hdOpenVideoItem.setOnClickListener(this);

        // A null or empty channel title hides the category entry; otherwise the title becomes the
        // entry's label, e.g. "Camera".
        String category = track.getChannelTitle();
        if(TextUtils.isEmpty(category)){
            hdCategoryItem.setVisibility(View.GONE);
        }else{
            hdCategoryItem.setVisibility(View.VISIBLE);
            hdCategoryItem.setText(category);
        }
        // This runs after the favorite branch, so opening from the player hides the open entry
        // even where that branch made it visible.
        if (hdisFromPlayer) {
            hdOpenVideoItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menuOpenVideo:
                MyUtils.playVideo(this, track, hdisFromLastView);
                finish();
                break;
            case R.id.menuAddToFavorite:
                // Opens the playlist picker with this track in a new task with CLEAR_TOP, then
                // closes the menu.
                startActivity(new Intent(this, HDVideoActivityMoveToPlaylist_NewVid.class)
                        .putExtra("EXTRA_TRACK", (Parcelable) track)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
            case R.id.menuCategory: {

                HDVideoTrack track = new HDVideoTrack();
                track.setId(this.track.getChannelTitle());
                track.setTitle(this.track.getChannelTitle());
                track.setType("media");

                startActivity(new Intent(this, HDVideoActivityGallery_NewVid.class)
                        .putExtra("EXTRA_TRACK", (Parcelable) track));
                finish();
                break;
            }

            case R.id.moveFavorite:
                // The request code must match the check in onActivityResult.
                startActivityForResult(new Intent(this, HDVideoActivityMoveToAnotherPlaylist_NewVid.class)
                        .putExtra("EXTRA_TRACK", (Parcelable) track), HDVideoConstant.REQUEST_MOVE_TO_PLAYLIST);
                break;
            case R.id.menuEditFavorite:


                editFavorite(track);
                break;
            case R.id.menuInfo:

                // Opens the info dialog without finishing, so the menu is still there after the
                // dialog is closed.
                showInfo(track.getName(),track.getPath());
                break;
            case R.id.menuDelete:
                // Passes name, path and id; deleteMedia closes the menu only when the delete
                // succeeds.
                deleteMedia(track.getName(),track.getPath(),track.getId());
                break;
            case R.id.menuShareLink:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");

                Uri uri = Uri.parse("file:///"+track.getPath());

                uri.toString();
                File f = new File(track.getPath());
                Log.e("File", String.valueOf(f));
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                        "fennolin.playsmatly.folderapps.fileprovider", f);

                share.putExtra(Intent.EXTRA_STREAM, photoURI);
                // The chooser lets the user pick a target app each time, titled with the localized
                // "share" string.
                startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
                finish();
                break;
            case R.id.menuRemoveToFavorite:
                removeFavorite(track);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HDVideoConstant.REQUEST_MOVE_TO_PLAYLIST
                && resultCode == Activity.RESULT_OK) {
            sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
            finish();
        }
    }
}
