/*
 * Shows an action menu for one video track passed in the launching Intent. From it the user can
 * add the track to or remove it from favorites, move it to another playlist, open a gallery for
 * its channel, view file details, share, rename or delete it. init reads the extras and wires one
 * click listener per row. Most actions either start another activity or show a confirmation dialog
 * and then finish this one. Favorite removal and renaming run on background threads, deletion runs
 * on the UI thread, and a successful move result is announced by broadcast before the menu closes.
 */
package fennolin.playsmatly.folderapps;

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
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.sql.Date;

import fennolin.playsmatly.folderapps.app.HDVideoMyApp;
import fennolin.playsmatly.folderapps.db.HDVideoMySql;
import fennolin.playsmatly.folderapps.playermodel.HDVideoConstant;
import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;
import fennolin.playsmatly.folderapps.playerutils.MyImageUtil;

public class HDVideoActivityVideoMenu_NewVid extends Activity {


    /**
     * Track the menu acts on, read from EXTRA_TRACK in init; it must be non-null, since init calls
     * getPath on it right away.
     */
    private HDVideoTrack hdvideoTrack;
    /**
     * True when the caller marks the track as a favorite; it is combined with the app-wide
     * isFavorite check, so either source makes the track count as a favorite.
     */
    private Boolean hdIsFavorite;
    private Boolean misfromplayer;
    private Boolean misfromlastview;
    /**
     * Playlist name from EXTRA_PLAYLIST_NAME, passed to the rename and remove calls; null when the
     * extra is absent.
     */
    private String hdplaylistName;
    private MyImageUtil imageUtil;
    /**
     * Text that starts the remove-from-favorites dialog message, loaded once in init.
     */
    private String hdDeleteFavoriteBody;

    LinearLayout favoriteLayout,
            transferLayout,
            galleryLayout,
            infoLayout,
            shareLayout,
            renameLayout,
            deleteLayout;
    String path;
    ImageView favImage;
    Intent mIntent = null;
    /**
     * Back opens AdExitActivity instead of the default behaviour; since super is not called, this
     * menu is not finished by the back key.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, AdExitActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_video_activity_videomenu);
        init();
    }

    private void init() {

        imageUtil = HDVideoMyApp.getInstance().getMyImageUtil();

        Intent intent = getIntent();
        hdDeleteFavoriteBody = getString(R.string.dialog_delete_from_favorite_body);
        hdvideoTrack = intent.getParcelableExtra("EXTRA_TRACK");
        hdIsFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
        misfromplayer=intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
        misfromlastview=intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
        hdplaylistName =  intent.getStringExtra("EXTRA_PLAYLIST_NAME");

        favoriteLayout = (LinearLayout) findViewById(R.id.linfav);
        transferLayout = (LinearLayout) findViewById(R.id.lintransfer);
        galleryLayout = (LinearLayout) findViewById(R.id.lingall);
        infoLayout = (LinearLayout) findViewById(R.id.lininfo);
        shareLayout = (LinearLayout) findViewById(R.id.linshare);
        renameLayout = (LinearLayout) findViewById(R.id.linrename);
        deleteLayout = (LinearLayout) findViewById(R.id.lindelete);
        favImage = (ImageView)findViewById(R.id.imgfav);
        path =hdvideoTrack.getPath();


        // Same favorite test as the click handler below, so the icon matches the action the row
        // performs.
        if (hdIsFavorite || HDVideoMyApp.getInstance().isFavorite(hdvideoTrack)) {
            favImage.setImageResource(R.drawable.menu_favorite_hover);
        } else {
            favImage.setImageResource(R.drawable.menu_favorite);
        }

        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the track is not yet a favorite, this opens the add-to-playlist screen with
                // NEW_TASK and CLEAR_TOP and closes this menu; otherwise it asks to remove the
                // track.
                if (!hdIsFavorite && !HDVideoMyApp.getInstance().isFavorite(hdvideoTrack)) {
                    startActivity(new Intent(HDVideoActivityVideoMenu_NewVid.this, HDVideoActivityMoveToPlaylist_NewVid.class)
                            .putExtra("EXTRA_TRACK", (Parcelable) hdvideoTrack)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    removeFavorite(hdvideoTrack);
                }
            }
        });

        transferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code must match the check in onActivityResult.
                startActivityForResult(new Intent(HDVideoActivityVideoMenu_NewVid.this, HDVideoActivityMoveToAnotherPlaylist_NewVid.class)
                        .putExtra("EXTRA_TRACK", (Parcelable) hdvideoTrack), HDVideoConstant.REQUEST_MOVE_TO_PLAYLIST);
            }
        });

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery receives a new track whose id and title are both this track's
                // channel title and whose type is "media", not the video itself.
                HDVideoTrack track = new HDVideoTrack();
                track.setId(hdvideoTrack.getChannelTitle());
                track.setTitle(hdvideoTrack.getChannelTitle());
                track.setType("media");
                    startActivity(new Intent(HDVideoActivityVideoMenu_NewVid.this, HDVideoActivityGallery_NewVid.class)
                            .putExtra("EXTRA_TRACK", (Parcelable) track));
                finish();
            }
        });

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInfo(hdvideoTrack.getName(),hdvideoTrack.getPath());
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("video/*");
                Uri uri;
                uri = Uri.parse("file:///" + hdvideoTrack.getPath());
                uri.toString();

                File f = new File(hdvideoTrack.getPath());
                Log.e("File", String.valueOf(f));
                // FileProvider.getUriForFile turns the file into a content URI under this
                // authority and throws IllegalArgumentException if the path lies outside the
                // provider's configured roots.
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "fennolin.playsmatly.folderapps.fileprovider", f);

                sharingIntent.putExtra(Intent.EXTRA_STREAM, photoURI);

                // The menu finishes right after launching the chooser, so returning from the share
                // target does not come back here.
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share)));
                finish();
            }
        });
        renameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editFavorite( hdvideoTrack);
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteMedia(hdvideoTrack.getName(),hdvideoTrack.getPath(),hdvideoTrack.getId());
            }
        });

    }
    /**
     * Shows a rename dialog prefilled with the track's title, with the cursor at its end. OK with
     * a non-blank title renames the entry in hdplaylistName through HDVideoMySql.renameFavorite in
     * the background and closes the menu. A blank title shows the empty-field toast, and Cancel
     * just closes the dialog.
     */
    private void editFavorite(final HDVideoTrack hdMediaTrack) {

        View pickerContent = LayoutInflater.from(this).inflate(R.layout.dialog_edit_new_video, null);
        final EditText inputTitle = (EditText) pickerContent.findViewById(R.id.titleEdit);
        // A null title makes length throw; the catch leaves the field blank instead of failing the
        // dialog.
        try {
            String titleMedia = hdMediaTrack.getTitle();
            inputTitle.setText(titleMedia);
            inputTitle.setSelection(titleMedia.length());
        } catch (Exception ex) {
            //do nothing
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.rename);

        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Input is trimmed, so a title of only spaces counts as empty and shows the toast
                // instead of renaming.
                final String newTitleMedia = inputTitle.getText().toString().trim();

                if (!TextUtils.isEmpty(newTitleMedia)) {
                    // The outer thread only starts a second thread that runs renameFavorite; the
                    // activity finishes at once without waiting for the write to complete.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            new Thread(new AddPalyList()).start();
                        }

                        class AddPalyList implements Runnable {

                            @Override
                            public void run() {
                                HDVideoMySql.renameFavorite(HDVideoActivityVideoMenu_NewVid.this.getApplicationContext(), hdMediaTrack, hdplaylistName, newTitleMedia);
                            }
                        }
                    }).start();
                    finish();
                } else {
                    Toast.makeText(HDVideoActivityVideoMenu_NewVid.this, R.string.empty_field, Toast.LENGTH_SHORT).show();
                }
            }
        });
        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.setView(pickerContent);
        alert.show();

    }
    /**
     * Asks for confirmation before deleting the media by id and path. The message joins the title
     * text, a space, the name, " ?" and the path on a new line; for example, name clip and path
     * /x/clip.mp4 give the title text followed by "clip ?", then "/x/clip.mp4". On success the
     * menu finishes.
     */
    protected void deleteMedia(String name,String path,String id) {

        AlertDialog.Builder adb=new AlertDialog.Builder(this);
        String deleteBody = getString(R.string.dialog_delete_from_media_title)+" ";

        adb.setTitle(deleteBody);
        adb.setMessage(deleteBody+name+" ?\n"+path);
        final HDVideoActivityVideoMenu_NewVid activity=this;

        adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // removeMedia runs on the UI thread here; a false result and any exception
                    // both show the same cannot-delete toast and keep the menu open.
                    if (HDVideoMySql.removeMedia(activity,id,path)) {
                            finish();
                    } else {
                        Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                }
            }
        });

        adb.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        adb.create().show();
    }
    /**
     * Builds a text summary of name, size in bytes, last modified date, absolute path and MIME
     * type for the file at path. It shows the summary in a dialog whose only button closes it.
     * Name and size come from the FileProvider content URI, date and path from the File, and the
     * type from the extension of the file URI.
     */
    protected void showInfo(String name,String path) {

        Uri uri;
        uri = Uri.parse("file:///" + hdvideoTrack.getPath());
        Log.e("pathh", path);
        File f = new File(path);
        Log.e("File", String.valueOf(f));
        // Querying through the provider URI returns OpenableColumns for the file, giving the
        // display name and byte size read below.
        Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "fennolin.playsmatly.folderapps.fileprovider", f);

        this.grantUriPermission("fennolin.playsmatly.folderapps", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Cursor returnCursor =
                getContentResolver().query(photoURI, null, null, null, null);
        StringBuilder stringBuilder=new StringBuilder();
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        // Moves to the single result row; the getString and getLong calls below depend on it.
        returnCursor.moveToFirst();

        // The extension comes from the file URI; for example, path /storage/clip.mp4 gives "mp4",
        // which MimeTypeMap maps to video/mp4. An unknown extension leaves mimeType null, and the
        // dialog then prints "Type :null".
        String extension = MimeTypeMap.getFileExtensionFromUrl(String.valueOf(uri));
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        // lastModified returns 0 when the file cannot be read, so the date then falls at the
        // epoch; java.sql.Date prints only year, month and day.
        Date lastModDate = new Date(f.lastModified());
        path = f.getAbsolutePath();
        stringBuilder.append("Name :" + returnCursor.getString(nameIndex));
        stringBuilder.append(System.getProperty("line.separator"));
        stringBuilder.append("Size :" + Long.toString(returnCursor.getLong(sizeIndex)));
        // Closed only after both columns have been read.
        returnCursor.close();
        stringBuilder.append(System.getProperty("line.separator"));
        stringBuilder.append("Last Modified Date :" + lastModDate);
        stringBuilder.append(System.getProperty("line.separator"));
        stringBuilder.append("Path :" + path);
        stringBuilder.append(System.getProperty("line.separator"));
        stringBuilder.append("Type :" + mimeType);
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
     * Confirms and then removes the track from favorites for hdplaylistName, using the preloaded
     * body text plus the track name and " ?" as the message.
     */
    private void removeFavorite(final HDVideoTrack hdVideoTrack) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.dialog_delete_from_favorite_title);
        adb.setMessage(hdDeleteFavoriteBody + hdVideoTrack.getName() + " ?");

        adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The database removal runs off the UI thread and the menu finishes immediately,
                // so other screens see the change only once that thread completes.
                new Thread(new RemoveFabListen()).start();
                finish();
            }

            class RemoveFabListen implements Runnable {
                @Override
                public void run() {
                    HDVideoMySql.removeFavorite(HDVideoActivityVideoMenu_NewVid.this.getApplicationContext(), hdVideoTrack, hdplaylistName);
                }
            }
        });

        adb.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        adb.create().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful move sends the ACTION_UPDATE_MAIN_FAVORITE broadcast and closes the
        // menu; a cancelled move leaves the menu open.
        if (requestCode == HDVideoConstant.REQUEST_MOVE_TO_PLAYLIST && resultCode == RESULT_OK) {
            sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
            finish();
        }
    }
}
