/*
 * Shows favorite videos in a list or grid, filtered by a playlist picked from a spinner whose
 * first entry stands for all favorites. Choosing an entry queries the favorites provider, builds a
 * new adapter over the result and saves the chosen index in preferences. The reorder, rename and
 * delete icons then act on the playlist name kept in currentPlaylistName. Rename and delete write
 * on a background thread and send ACTION_UPDATE_MAIN_FAVORITE, which the receiver registered in
 * onCreate turns into a spinner rebuild once the fragment is visible. Reordering saves the new
 * positions and replaces the page with a fresh instance.
 */
package fennolin.playsmatly.folderapps.playerfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

import fennolin.playsmatly.folderapps.AdExitActivity;
import fennolin.playsmatly.folderapps.Adfirst;
import fennolin.playsmatly.folderapps.HDVideoActivityBase_NewVid;
import fennolin.playsmatly.folderapps.R;
import fennolin.playsmatly.folderapps.db.HDVideoMyProvider;
import fennolin.playsmatly.folderapps.db.HDVideoMySql;
import fennolin.playsmatly.folderapps.playeradapter.HDVideoFavoriteVidAdapter;
import fennolin.playsmatly.folderapps.playeradapter.HDVideoListAdapterDragResource;
import fennolin.playsmatly.folderapps.playeradapter.HDVideoSimpleSpinnerAdapter;
import fennolin.playsmatly.folderapps.playerdragsortlist.HDVideoSortDragListView;
import fennolin.playsmatly.folderapps.playerutils.MyUtils;

public class HDVidFragment_Favorite extends HDVideoVidListFragment {

	/**
	 * Preference key for the last chosen spinner index. It is read when the spinner is built,
	 * written on every selection and reset to 0 after a playlist is removed.
	 */
	private static final String SPINNER_POSITION_FAVORITE = "SPINNER_POSITION_FAVORITE";
	protected static int LOADER_ID = "FavoriteAll".hashCode();

	private HDVideoFavoriteVidAdapter hdVideoFavoriteVidAdapter;
	private	ArrayAdapter<String> hdarrayAdapter;
	private AbsListView hdabsListView;
	private String currentPlaylistName;
	private Spinner hdPlaylistSpinner;

	private ImageView hdfavoriteDrag;
	private ImageView hdfavoriteRename;
	private ImageView hdfavoriteDelete;
	private ImageButton mDragButton;

	/**
	 * Bound to the looper of the thread that builds the fragment, so the delayed reloads it posts
	 * run on that thread; onDestroy clears them.
	 */
	private Handler hdHandler = new Handler();

	/**
	 * The receiver and filter work as a pair: they are registered on the activity in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver hdUpdateReceiver = new BroadCastListener();
	private IntentFilter hdBroadcastFilterUpdate = new IntentFilter("ACTION_UPDATE_MAIN_FAVORITE");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(getLayoutFavorite(), container, false);
		hdabsListView = (AbsListView) rootView.findViewById(R.id.grid);
		// The root view must be focusable and hold focus to get key events through the listener
		// below.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the release of the back key is handled: it opens Adfirst and finishes the
				// host activity. Returning false leaves the event to other handlers as well.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						startActivity(new Intent(getActivity(), Adfirst.class));
						getActivity().finish();
					}
				}
				return false;
			}
		});
		initList(rootView);
		return rootView;
	}

	/**
	 * Opens a dialog to rename the selected playlist, with the current name filled in and the
	 * cursor placed at its end.
	 */
	private void editPlaylist() {
		final Activity ctx = getActivity();
		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_edit_new_video, null);
		final EditText inputTitle = (EditText) view.findViewById(R.id.titleEdit);
		inputTitle.setText(currentPlaylistName);
		inputTitle.setSelection(currentPlaylistName.length());
		AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
		alert.setTitle(R.string.dialog_edit_playlist);
		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The entry is trimmed and compared with the current name before the empty check,
				// so unchanged text only shows the nothing-to-update message. A real change runs
				// the rename off the main thread and then broadcasts the update so the spinner is
				// rebuilt with the new name.
				final String title = inputTitle.getText().toString().trim();
				if (title.equals(currentPlaylistName)) {
					Toast.makeText(ctx, R.string.msg_nothing_update, Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(title)) {
					Toast.makeText(ctx, R.string.msg_cannot_edit_empty_filed, Toast.LENGTH_LONG).show();
				} else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							HDVideoMySql.renamePlaylist(ctx, currentPlaylistName, title);
							ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
						}
					}).start();
				}
			}
		});
		alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog ad = alert.create();
		ad.setView(view);
		ad.show();
		// A dialog's buttons exist only after show(), so their colours are set here and not on the
		// builder.
		ad.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
		ad.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
		ad.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Color.parseColor("#000000"));
		ad.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Color.parseColor("#000000"));
	}

	/**
	 * Opens a dialog with the current rows in a drag-sortable list bound on track_name, so the
	 * user can reorder the selected playlist. Nothing opens while no list adapter or cursor exists
	 * yet.
	 */
	private void showDragDialog() {
		final Activity ctx = getActivity();
		if (hdVideoFavoriteVidAdapter != null) {
			Cursor cursor = hdVideoFavoriteVidAdapter.getCursor();
			if (cursor != null) {
				View view = LayoutInflater.from(ctx).inflate(R.layout.hd_vid_list_drag, null);
				// The drag adapter reads the same cursor that backs the visible list rather than
				// running a new query.
				final HDVideoListAdapterDragResource adapterDrag = new HDVideoListAdapterDragResource(ctx,
						R.layout.hd_video_video_row_drag, cursor,
						new String[]{"track_name"}, new int[]{R.id.title}, 0);
				((HDVideoSortDragListView) view.findViewById(R.id.grid)).setAdapter(adapterDrag);
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dropped order is stored first, so the fresh instance, which re-reads
						// the playlists and videos, shows it.
						HDVideoMySql.setNewPosition(ctx, adapterDrag.getDragModel(), currentPlaylistName);
						changePage(new HDVidFragment_Favorite());
						dialog.dismiss();
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog ad = builder.create();
				ad.setView(view);
				ad.show();
				// Styled after show() for the same reason as in editPlaylist.
				ad.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
				ad.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
				ad.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Color.parseColor("#000000"));
				ad.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Color.parseColor("#000000"));
			}
		}
	}

	/**
	 * Picks the layout from the activity-wide layoutMode: 1, 2 and 3 choose the three grid layouts
	 * and any other value keeps the list layout. For example, layoutMode 2 yields
	 * hd_favorite_vid_grid_3.
	 */
	@SuppressWarnings("incomplete-switch")

	private int getLayoutFavorite() {
	    int layoutId = R.layout.hd_favorite_vid_list;
	    switch (HDVideoActivityBase_NewVid.layoutMode) {
		case 1:
	    layoutId = R.layout.hd_favorite_vid_grid_2;

			break;
		case 2:
	    layoutId = R.layout.hd_favorite_vid_grid_3;

			break;
		case 3:
	    layoutId = R.layout.hd_favorite_vid_grid_4;

			break;
		}
	    return layoutId;
	}

	/**
	 * Finds the header icons and wires their listeners, then builds the spinner last. Setting the
	 * spinner's selection runs SpinerTypeSelectet, which needs the list and the rename and delete
	 * icons to be in place.
	 */
	protected void initList(View rootView) {
		hdPlaylistSpinner = (Spinner)rootView.findViewById(R.id.spinnerPlaylist);
		View.OnClickListener click = new SpinerClickListener();
		hdfavoriteDrag = (ImageView)rootView.findViewById(R.id.favoriteDrag);
		hdfavoriteDrag.setClickable(false);
		hdfavoriteRename = (ImageView)rootView.findViewById(R.id.favoriteRename);
		hdfavoriteDelete = (ImageView)rootView.findViewById(R.id.favoriteDelete);
		// All three icons share one listener, which dispatches on the view id.
		hdfavoriteDrag.setOnClickListener(click);
		hdfavoriteRename.setOnClickListener(click);
		hdfavoriteDelete.setOnClickListener(click);
        hdabsListView.setOnItemClickListener(new ABSlistListener());
		initSpinnerPlaylist();
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(hdUpdateReceiver);
		// A reload still waiting for the fragment to show would otherwise repost forever.
		hdHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with the unregistration in onDestroy on the same activity, so update broadcasts
		// reach this fragment for its whole life.
		getActivity().registerReceiver(hdUpdateReceiver, hdBroadcastFilterUpdate);
	}

	/**
	 * Sends clicks on the reorder, rename and delete icons to their dialogs.
	 */
	class SpinerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.favoriteDrag:
				showDragDialog();
				break;
			case R.id.favoriteRename:
				editPlaylist();
				break;
			case R.id.favoriteDelete:
				removePlaylist();
				break;
			}
		}
	}

	/**
	 * Rebuilds the spinner from scratch. Index 0 is the all-videos label and each later index is a
	 * playlist name in the order the provider returns them, so a playlist's spinner index is its
	 * row number plus one. Runs at creation and again after each update broadcast.
	 */
	private void initSpinnerPlaylist() {
		ArrayList<String> data = new ArrayList<String>();
		String[] uiBindFromPlaylist = {"playlist_name"};
		data.add(getString(R.string.all_videos));
		Cursor cursor = getActivity().getContentResolver().query(HDVideoMyProvider.PLAYLIST_URI, uiBindFromPlaylist, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					data.add(cursor.getString(cursor.getColumnIndex("playlist_name")));
				} while (cursor.moveToNext());
			}
			// The names have been copied into the list, so the cursor is no longer needed and is
			// closed.
			cursor.close();
		}
		hdarrayAdapter = new HDVideoSimpleSpinnerAdapter(getActivity(), data.toArray(new String[0]), HDVideoSimpleSpinnerAdapter.PageType.FAVORITE);
		hdarrayAdapter.setDropDownViewResource(R.layout.hd_video_simple_spinner_dropdown_item);
		hdPlaylistSpinner.setAdapter(hdarrayAdapter);
		hdPlaylistSpinner.setOnItemSelectedListener(new SpinerTypeSelectet());
		// Restores the saved index and falls back to 0 when it no longer fits. For example, a
		// saved 3 with two playlists (count 3) selects the all-videos entry. Either selection
		// triggers the list query in SpinerTypeSelectet.
		int selectionPos = MyUtils.getPrefInt(getActivity(), SPINNER_POSITION_FAVORITE, 0);
		if (selectionPos < hdarrayAdapter.getCount()) {
			hdPlaylistSpinner.setSelection(selectionPos);
		} else {
			hdPlaylistSpinner.setSelection(0);
		}
	}

	/**
	 * Asks whether to remove the selected playlist and does nothing while currentPlaylistName is
	 * null or empty. The checkbox in the dialog decides which removal call runs.
	 */
	private void removePlaylist() {
		if (!TextUtils.isEmpty(currentPlaylistName)) {
			final Activity ctx = getActivity();
			View view =  LayoutInflater.from(ctx).inflate(R.layout.dialog_vid_remove_playlist, null);
			final CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkboxIsRemoveItems);
			AlertDialog.Builder adb = new AlertDialog.Builder(ctx);
			adb.setTitle(getString(R.string.dialog_delete_playlist_body) + " " + currentPlaylistName + " ?");
			adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Log.e("checkbox.isChecked()", ""+checkbox.isChecked());
					// Checked runs HDVideoMySql.removePlaylist and unchecked runs
					// removePlaylistWithoutElements. Each runs on a new thread with the
					// application context.
					if (checkbox.isChecked()) {
						new Thread(new RemovePlaylistRunnable()).start();
					} else {
						new Thread(new RemoveWithoutElementsRunnable()).start();
					}
				}
				class RemoveWithoutElementsRunnable implements Runnable {
					@Override
					public void run() {
						if (HDVideoMySql.removePlaylistWithoutElements(ctx.getApplicationContext(), currentPlaylistName)) {
							// After a successful removal the saved index goes back to 0, because
							// the removed entry's index no longer points at it. The broadcast then
							// rebuilds the spinner.
							MyUtils.putPrefInt(ctx, SPINNER_POSITION_FAVORITE, 0);
							ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
						}
					}
				}
				class RemovePlaylistRunnable implements Runnable {
					@Override
					public void run() {
						if (HDVideoMySql.removePlaylist(ctx.getApplicationContext(), currentPlaylistName)) {
							MyUtils.putPrefInt(ctx, SPINNER_POSITION_FAVORITE, 0);
							ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
						}
					}
				}
			});
		adb.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				}
			});
			AlertDialog ad = adb.create();
			ad.setView(view);
			ad.show();
			ad.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
			ad.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
			ad.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Color.parseColor("#000000"));
			ad.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Color.parseColor("#000000"));
		}
	}

	/**
	 * Loads the list for the chosen spinner entry and keeps currentPlaylistName in step with it.
	 */
	class SpinerTypeSelectet implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String[] uiBindFrom = new String[]{"track_name", "publishedAt"};
			int[] uiBindTo = new int[]{R.id.title, R.id.titlePublishedAt};
			String sort = null;
			String where = null;
			String[] selArg = null;
			String playlistName = "";
			// Entries after the first filter favorites by playlist_name and sort by
			// position_playlist. The adapter gets that playlist name, and the rename and delete
			// icons appear.
			String item = (String)parent.getItemAtPosition(position);
			if (position != 0) {
				sort = "position_playlist";
				where = "playlist_name = ?";
				selArg = new String[] {item};
				playlistName = item;
				currentPlaylistName = item;
				hdfavoriteRename.setVisibility(View.VISIBLE);
				hdfavoriteDelete.setVisibility(View.VISIBLE);
			} else if (position == 0) {
				// First entry lists all favorite videos, not a named playlist
				sort = "position_video";
				currentPlaylistName = "---art---";
				// This entry names no playlist, so there is nothing to rename or delete and both
				// icons are hidden.
				hdfavoriteRename.setVisibility(View.GONE);
				hdfavoriteDelete.setVisibility(View.GONE);
			}
			// Each selection builds a new adapter over a new query run on the main thread, and
			// closes the cursor of the one before.
			if (hdVideoFavoriteVidAdapter != null) {
				hdVideoFavoriteVidAdapter.changeCursor(null);
			}
			hdVideoFavoriteVidAdapter = new HDVideoFavoriteVidAdapter(getActivity(), R.layout.hd_video_video_row,
					getActivity().getContentResolver().query(HDVideoMyProvider.FAVORITE_URI, null, where, selArg, sort),
					uiBindFrom, uiBindTo, playlistName);
			hdabsListView.setAdapter(hdVideoFavoriteVidAdapter);
			hdVideoFavoriteVidAdapter.notifyDataSetChanged();
			// Saving on every selection lets initSpinnerPlaylist restore the choice after a
			// rebuild or in a new fragment.
			MyUtils.putPrefInt(getActivity(), SPINNER_POSITION_FAVORITE, position);
		}
		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	}

	/**
	 * Plays the tapped row: the item at position is the adapter's cursor moved to that row, and it
	 * is passed to playVideosDB along with the same position.
	 */
	class ABSlistListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			playVideosDB(getActivity(), (Cursor)parent.getItemAtPosition(position), position, true);
		}
	}

	/**
	 * When called, opens AdExitActivity and finishes the host activity.
	 */
	public void onBackPressed () {
		startActivity(new Intent(getActivity(), AdExitActivity.class));
		getActivity().finish();
	}

	/**
	 * Handles ACTION_UPDATE_MAIN_FAVORITE by scheduling a spinner rebuild one second later. Each
	 * broadcast schedules its own rebuild.
	 */
	class BroadCastListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			hdHandler.postDelayed(new PostDelayHandler(), 1000);
		}
		// Reloads the playlist spinner once the fragment is visible, retrying every second until then
		class PostDelayHandler implements Runnable {
			@Override
			public void run() {
				if (isVisible()) {
					initSpinnerPlaylist();
				} else {
					hdHandler.postDelayed(this, 1000);
				}
			}
		}
	}
}
