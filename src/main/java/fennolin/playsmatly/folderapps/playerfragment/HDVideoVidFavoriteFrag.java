/*
 * Shows the tracks saved in a favourites table under one playlist name, as a list or a grid.
 * createInstance puts the playlist id and name into the arguments, and onCreate copies them into
 * fields. onCreateView inflates getLayout(), finds the grid view and calls initList. initList
 * attaches an adapter that starts with no cursor and starts a loader whose query comes from
 * getCursorLoader. A click turns the clicked row into a track and plays it only if it is a video.
 * initTracks converts such a cursor into track objects.
 */
package fennolin.playsmatly.folderapps.playerfragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.ArrayList;

import fennolin.playsmatly.folderapps.R;
import fennolin.playsmatly.folderapps.db.HDVideoMyProvider;
import fennolin.playsmatly.folderapps.db.HDVideoMySql;
import fennolin.playsmatly.folderapps.playeradapter.HDVideoFavoriteVidAdapter;
import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;
import fennolin.playsmatly.folderapps.playerutils.MyUtils;

public class HDVideoVidFavoriteFrag extends HDVideoDBFragment {
	protected AbsListView hdlistView;
	/**
	 * The counter is static, so every instance shares it. It starts at the hash of the class-name
	 * string and getLoaderId advances it.
	 */
	protected static int LOADER_ID = "HDVideoVidFavoriteFrag".hashCode();
	private String playlistId, hdplaylistname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		// Without arguments both fields stay null.
		if (arg != null) {
			playlistId = arg.getString("EXTRA_PLAYLIST_ID");
			hdplaylistname = arg.getString("EXTRA_PLAYLIST_NAME");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(getLayout(), container, false);
		hdlistView = (AbsListView) rootView.findViewById(R.id.grid);
		initList();
		return rootView;
	}

	/**
	 * Each of the seven named columns must exist in the cursor, because getColumnIndex returns -1
	 * for a missing one and getString(-1) fails.
	 */
	protected ArrayList<HDVideoTrack> initTracks(Cursor result) {
		ArrayList<HDVideoTrack> tracks = new ArrayList<HDVideoTrack>();
		// A null or empty cursor yields an empty list. The cursor is closed on both paths, so the
		// caller must not read it afterwards.
		if (result != null && result.moveToFirst()) {
			do {
				HDVideoTrack track = new HDVideoTrack();

				String id = result.getString(result
						.getColumnIndex("track_id"));

				String title = result.getString(result
						.getColumnIndex("track_name"));
				String streamUrl = result.getString(result
						.getColumnIndex("stream"));
				String thumbnailUrl = result.getString(result
						.getColumnIndex("artwork"));
				String duration = result.getString(result
						.getColumnIndex("track_duration"));
				String publishedAt = result.getString(result
						.getColumnIndex("publishedAt"));
				String type = result.getString(result
						.getColumnIndex("type"));

				track.setId(id);
				track.setTitle(title);
				track.setPath(streamUrl);
				track.setType(type);
				track.setThumbnailURL(thumbnailUrl);
				track.setDuration(duration);
				track.setPublishedAt(publishedAt);

				tracks.add(track);

			} while (result.moveToNext());
			if (result != null)
				result.close();
		} else {
			if (result != null)
				result.close();
		}
		return tracks;
	}

	public static HDVideoVidFavoriteFrag createInstance(String playlistId,
			String playlistName) {
		HDVideoVidFavoriteFrag fragment = new HDVideoVidFavoriteFrag();
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_PLAYLIST_ID", playlistId);
		bundle.putString("EXTRA_PLAYLIST_NAME", playlistName);
		fragment.setArguments(bundle);
		return fragment;
	}

	class ABSlistViewListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// The adapter hands back its cursor moved to pos, and that row is turned into a track.
			HDVideoTrack track = HDVideoMySql.initTrack((Cursor) parent.getItemAtPosition(pos));
			// Rows that are not videos are ignored on click.
			if (track.isVideo())
				MyUtils.playVideo(getActivity(), track, true);
		}

	}

	@Override
	protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
		// The name is bound as a selection argument rather than joined into the SQL text. A null
		// sort leaves the rows in provider order.
		String[] selArgs = new String[] { hdplaylistname };

		return new CursorLoader(getActivity(),
				HDVideoMyProvider.FAVORITE_URI, null, "playlist_name = ?", selArgs, null);

	}

	protected void initList() {

		// The adapter starts without a cursor and maps the track_name column to the title view of
		// each row.
		hdadapter = new HDVideoFavoriteVidAdapter(getActivity(),
				R.layout.hd_video_video_row, null,

				new String[] { "track_name" }, new int[] { R.id.title }, hdplaylistname);

		hdlistView.setAdapter(hdadapter);
		// A fresh loader id each time means any earlier loader under the old id is left alone
		// rather than restarted; onDestroyView drops it with its view.
		getActivity().getLoaderManager()
				.restartLoader(loaderId = getLoaderId(), null, this);
		hdlistView.setOnItemClickListener(new ABSlistViewListener());

	}

	protected int getLoaderId() {
		// Post-increment returns the current value and then advances it, so two calls from a start
		// of h give h and then h+1.
		return LOADER_ID++;
	}
}
