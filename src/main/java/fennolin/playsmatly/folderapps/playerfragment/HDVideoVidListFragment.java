/*
 * Serves as a base fragment with helpers that subclasses use to swap or stack fragments in the
 * host activity, pick a list or grid layout from a global mode, and start playback. Two playback
 * paths build HDVideoTrack objects from a cursor: playVideos reads media-store video columns, and
 * playVideosDB reads saved-track columns. Both check the global useInAppPlayer flag. When it is
 * true, the whole cursor becomes a list sent to the player activity along with a start position.
 * When it is false, only the cursor's current row is built, optionally recorded as last viewed,
 * and opened by its path. Every helper needs the fragment to be attached, since each uses
 * getActivity().
 */
package fennolin.playsmatly.folderapps.playerfragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import fennolin.playsmatly.folderapps.HDVideoActivityBase_NewVid;
import fennolin.playsmatly.folderapps.R;
import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;
import fennolin.playsmatly.folderapps.playerutils.MyUtils;
import fennolin.playsmatly.folderapps.playervideo.HDVideoActivityVideoPlayer;

public class HDVideoVidListFragment extends Fragment {
    /**
     * This is the runtime class's simple name, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Replaces whatever sits in mainLayout without adding to the back stack, so Back does not
     * return to the old fragment. A null fragment does nothing.
     */
    protected void changeSubPage(Fragment fragment) {
        if (fragment != null) {
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.mainLayout, fragment).commit();
        }
    }

    /**
     * Works like changeSubPage but targets the container view.
     */
    protected void changePage(Fragment fragment) {
        if (fragment != null) {
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment).commit();
        }
    }

    /**
     * A null track is skipped.
     */
    protected void playVideo(HDVideoTrack track) {
        if (track != null)
            MyUtils.playVideo(getActivity(), track, true);

    }

    /**
     * The cursor must be non-null and positioned on the chosen row, because that row is read
     * before any null check.
     */
    protected void playVideos(Context ctx, Cursor cursor, int pos, boolean addtoLastView) {
        // The path is read from the current row before the loop below moves the cursor. The
        // out-of-app branch opens this value.
        String fullpath = cursor.getString(cursor.getColumnIndex("_data"));
        // When useInAppPlayer is true, every row goes to the player activity as a list with pos as the
        // start. Otherwise only the current row is recorded and opened by its path.
        if (HDVideoActivityBase_NewVid.useInAppPlayer) {
            ArrayList<HDVideoTrack> tracks = new ArrayList<HDVideoTrack>();
            // The loop starts at the first row, so list index i matches cursor row i, and pos
            // indexes into the same list. The cursor is left past its last row afterwards.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    String id = cursor.getString(cursor
                            .getColumnIndex("_id"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String videoCategoryId = cursor
                            .getString(cursor.getColumnIndex("bucket_id"));
                    String videoCategoryTitle = cursor.getString(cursor
                            .getColumnIndex("bucket_display_name"));

                    // DURATION is in milliseconds and is divided by 1000 before formatting. For
                    // example, 125000 ms becomes 125 seconds.
                    long mediaDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                    HDVideoTrack track = new HDVideoTrack();
                    // The width and height columns are read only on API 16 and above. They are
                    // stored in the album id as "width_height", for example 1920 and 1080 become
                    // "1920_1080".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                        track.setAlbumId(width + "_" + cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
                    }
                    track.setDuration(MyUtils.secondsToString(mediaDuration / 1000));
                    track.setPublishedAt(MyUtils.convertDateToString(dateAdded));
                    track.setId(id);
                    track.setTitle(title);
                    track.setChannelTitle(videoCategoryTitle);
                    track.setChannelId(videoCategoryId);
                    track.setPath(path);
                    track.setType("media");
                    tracks.add(track);
                } while (cursor.moveToNext());

                // The player is launched before the start track is looked up, so the launch goes
                // ahead even when pos lies outside the list.
                startActivity(new Intent(ctx, HDVideoActivityVideoPlayer.class)
                        .putParcelableArrayListExtra("EXTRA_VIDEOS", tracks)
                        .putExtra("EXTRA_POSITION", pos));
                HDVideoTrack startTrack = tracks.get(pos);

                if (addtoLastView) {
                    MyUtils.addToLastView(ctx, startTrack);
                }
            } else {
                // For a null or empty cursor the player still starts, with an empty list.
                // tracks.get then throws for any pos, the catch prints the error, and nothing is
                // recorded.
                startActivity(new Intent(ctx, HDVideoActivityVideoPlayer.class)
                        .putParcelableArrayListExtra(
                                "EXTRA_VIDEOS", tracks).putExtra("EXTRA_POSITION",
                                pos));
                try {
                    HDVideoTrack startTrack = tracks.get(pos);
                    if (addtoLastView) {
                        MyUtils.addToLastView(ctx, startTrack);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Only the current row is read here. The cursor is not moved.
            String videoCategoryId = cursor.getString(cursor.getColumnIndex("bucket_id"));
            String videoCategoryTitle = cursor.getString(cursor.getColumnIndex("bucket_display_name"));

            String path = cursor.getString(cursor.getColumnIndex("_data"));
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            long mediaDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
            HDVideoTrack track = new HDVideoTrack();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                track.setAlbumId(width + "_" + cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
            }
            track.setDuration(MyUtils.secondsToString(mediaDuration / 1000));
            track.setPublishedAt(MyUtils.convertDateToString(dateAdded));
            track.setId(id);
            track.setTitle(title);
            track.setChannelTitle(videoCategoryTitle);
            track.setChannelId(videoCategoryId);
            track.setPath(path);
            track.setType("media");
            // A failure while recording is printed and ignored, so the video still opens.
            if (addtoLastView) {
                try {
                    MyUtils.addToLastView(ctx, track);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // fullpath holds the same _data value as path, read before the branch.
            MyUtils.openVideo(getActivity(), fullpath);
        }
    }

    /**
     * Adds the fragment on top of the main view and pushes the transaction, so Back removes it
     * again. A null fragment does nothing.
     */
    protected void addPage(Fragment fragment) {
        if (fragment != null) {
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(null)
                    .add(R.id.main, fragment).commit();
        }
    }

    /**
     * layoutMode 1, 2 and 3 pick the 2, 3 and 4 column grids. Any other value keeps the plain list.
     */
    protected int getLayout() {

        // The plain list is the default when layoutMode matches none of the cases.
        int res = R.layout.hd_vid_list;
        switch (HDVideoActivityBase_NewVid.layoutMode) {
            case 1:
                res = R.layout.hd_vid_grid_2;
                break;
            case 2:
                res = R.layout.hd_vid_grid_3;
                break;
            case 3:
                res = R.layout.hd_vid_grid_4;
                break;
        }
        return res;
    }

    /**
     * Mirrors playVideos but reads the saved-track columns, so the cursor must come from that
     * table. The other preconditions are the same: the cursor must be positioned, and pos indexes
     * the list built from the first row.
     */
    protected void playVideosDB(Context ctx, Cursor cursor, int pos, boolean addtoLastView) {
        if (HDVideoActivityBase_NewVid.useInAppPlayer) {
            ArrayList<HDVideoTrack> tracks = new ArrayList<HDVideoTrack>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
                    String id = cursor.getString(cursor.getColumnIndex("track_id"));
                    String title = cursor.getString(cursor.getColumnIndex("track_name"));
                    String streamUrl = cursor.getString(cursor.getColumnIndex("stream"));

                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String thumbnailUrl = cursor.getString(cursor.getColumnIndex("artwork"));
                    // The duration column already holds display text, so it is stored as is,
                    // unlike the millisecond conversion in playVideos.
                    String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
                    String channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
                    String channelTitle = cursor.getString(cursor.getColumnIndex("channel_title"));
                    HDVideoTrack track = new HDVideoTrack();
                    // The "media" type set first is replaced by the row's type column a few lines
                    // later.
                    track.setType("media");
                    track.setId(id);
                    // Every row read here is marked as a video, whatever its type column holds.
                    track.setVideo(true);
                    track.setDuration(duration);
                    track.setPath(streamUrl);
                    track.setType(type);
                    track.setThumbnailURL(thumbnailUrl);
                    track.setTitle(title);
                    track.setChannelId(channelId);
                    track.setChannelTitle(channelTitle);
                    track.setPublishedAt(publishedAt);
                    tracks.add(track);
                } while (cursor.moveToNext());

                startActivity(new Intent(ctx, HDVideoActivityVideoPlayer.class)
                        .putParcelableArrayListExtra(
                                "EXTRA_VIDEOS", tracks).putExtra("EXTRA_POSITION",
                                pos));
                HDVideoTrack startTrack = tracks.get(pos);

                if (addtoLastView) {
                    MyUtils.addToLastView(ctx, startTrack);
                }
            } else {
                // An empty or null cursor behaves as in playVideos: the player starts with an
                // empty list, and the failed lookup is caught and printed.
                startActivity(new Intent(ctx, HDVideoActivityVideoPlayer.class)
                        .putParcelableArrayListExtra(
                                "EXTRA_VIDEOS", tracks).putExtra("EXTRA_POSITION",
                                pos));
                try {
                    HDVideoTrack startTrack = tracks.get(pos);
                    if (addtoLastView) {
                        MyUtils.addToLastView(ctx, startTrack);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Only the current row is read, and the cursor must be non-null here.
            String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
            String id = cursor.getString(cursor.getColumnIndex("track_id"));
            String title = cursor.getString(cursor.getColumnIndex("track_name"));
            String streamUrl = cursor.getString(cursor.getColumnIndex("stream"));

            String type = cursor.getString(cursor.getColumnIndex("type"));
            String thumbnailUrl = cursor.getString(cursor.getColumnIndex("artwork"));
            String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
            String channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
            String channelTitle = cursor.getString(cursor.getColumnIndex("channel_title"));

            HDVideoTrack track = new HDVideoTrack();
            track.setType("media");
            track.setId(id);
            track.setVideo(true);
            track.setDuration(duration);
            track.setPath(streamUrl);
            track.setType(type);
            track.setThumbnailURL(thumbnailUrl);
            track.setTitle(title);
            track.setChannelId(channelId);
            track.setChannelTitle(channelTitle);
            track.setPublishedAt(publishedAt);
            if (addtoLastView) {
                try {
                    MyUtils.addToLastView(ctx, track);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Opens the stored stream value, not a media-store file path.
            MyUtils.openVideo(getActivity(), streamUrl);
        }
    }
}
