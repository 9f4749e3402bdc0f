/*
 * Offers video search by typed text or by voice. As the user types, the autocomplete field's
 * adapter runs a MediaStore title LIKE query through FilterQRYprovider, and CharSeqConverter turns
 * a chosen row back into its title. The search button, a picked suggestion, the keyboard's Done
 * action and a tapped voice match all end in performSearch. performSearch hides the keyboard and
 * places a results fragment for the field's text into searchResultLayout. Voice input starts the
 * system speech recognizer and lists its matches in a dialog to pick from.
 */
package fennolin.playsmatly.folderapps.playerfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import fennolin.playsmatly.folderapps.R;
import fennolin.playsmatly.folderapps.playeradapter.HDVideoSearchVidAdapter;

public class HDVideoVidMainSearch extends HDVideoVidListFragment {

    /**
     * Request code that onActivityResult checks to pick out the recognizer's reply.
     */
    private static final int REQUEST_VOICE_SEARCH = 10;

    private AutoCompleteTextView textView;
    private ImageView hdvoicebutton;
    /**
     * Kept as a field so the match list's click handler, created before the dialog exists, can
     * dismiss it.
     */
    private AlertDialog hdVoiceMatchesDialog = null;
    private HDVideoSearchVidAdapter videoSearchVidAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.hd_vid_search, container, false);

        ImageView searchButton = (ImageView) rootView.findViewById(R.id.searchButton);

        searchButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        performSearch();
                    }
                }
        );

        textView = (AutoCompleteTextView) rootView.findViewById(R.id.autocomplete);

        // Starts without a cursor; rows arrive only when the filter runs getCursor for the typed
        // text.
        videoSearchVidAdapter = new HDVideoSearchVidAdapter(getActivity(),
                null,
                new String[]{
                        MediaStore.Video.Media.TITLE
                },
                new int[]{
                        R.id.title
                });

        videoSearchVidAdapter.setDropDownViewResource(R.layout.hd_video_row_search);

        textView.setAdapter(videoSearchVidAdapter);

        // By the time this runs, the field already holds the suggestion's title from
        // CharSeqConverter, so performSearch searches for that title.
        textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                performSearch();
            }
        });

        videoSearchVidAdapter.setFilterQueryProvider(new FilterQRYprovider());
        videoSearchVidAdapter.setCursorToStringConverter(new CharSeqConverter());

        textView.setOnEditorActionListener(new EditActionList());

        initVoiceSearch(rootView);

        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Runs before super so the field still has a window token to hide the keyboard from.
        hideKeyboard();
        super.onDestroyView();
    }

    private void initVoiceSearch(View view) {
        hdvoicebutton = (ImageView) view.findViewById(R.id.voiceButton);

        hdvoicebutton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Free-form language model with a localized prompt; the result comes back
                        // to onActivityResult under REQUEST_VOICE_SEARCH.
                        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search));
                        startActivityForResult(intent, REQUEST_VOICE_SEARCH);
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled recognizer or any other request code is ignored.
        if (requestCode == REQUEST_VOICE_SEARCH && resultCode == Activity.RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // An empty or missing match list shows a short nothing-found toast instead of the
            // dialog.
            if (matches != null && matches.size() > 0) {
                Context context = getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                ListView listView = new ListView(context);
                listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, matches));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Fills the field, runs the search, then closes the dialog through the
                        // hdVoiceMatchesDialog reference kept below.
                        textView.setText((String) parent.getItemAtPosition(position));
                        performSearch();
                        hdVoiceMatchesDialog.dismiss();
                    }
                });
                // The cancel button only closes the dialog, leaving the field and any results as
                // they were.
                builder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                // The list is set on the created dialog rather than on the builder, and
                // hdVoiceMatchesDialog is assigned before show, so the click handler finds it in
                // place.
                hdVoiceMatchesDialog = builder.create();
                hdVoiceMatchesDialog.setView(listView);
                hdVoiceMatchesDialog.show();
                Log.i("REQUEST_VOICE_SEARCH",
                        matches.toString());
            } else {
                Toast.makeText(getActivity(), R.string.nothing_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Takes whatever the field holds, so an empty field still opens a results page for an empty
     * keyword.
     */
    private void performSearch() {
        Log.i("performSearch() ", "performSearch() ");
        String keyword = textView.getText().toString();
        hideKeyboard();
        changePage(HDVideoVidSearchMediaMedia.newInstance(keyword));
    }

    @Override
    protected void changePage(Fragment fragment) {
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.searchResultLayout, fragment).commit();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With flags 0 the keyboard is hidden even if it was opened explicitly.
        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
    }

    public Cursor getCursor(CharSequence text) {
        // The typed text is bound as an argument wrapped in %, not spliced into the SQL, while any
        // % or _ it contains still act as wildcards; typing cat matches a title such as My Cat
        // Clip, since SQLite LIKE ignores ASCII case.
        String filter = "title" + " LIKE ? ";
        String[] args = new String[]{"%" + text + "%"};

        // _ID is included because the cursor adapter needs an _id column; TITLE feeds the row view
        // and the converter.
        String projection[] = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA
        };

        return getActivity().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                filter,
                args,
                null);
    }

    /**
     * Called by the adapter's filter as the typed text changes; the returned cursor becomes the
     * dropdown's rows.
     */
    class FilterQRYprovider implements FilterQueryProvider {
        @Override
        public Cursor runQuery(CharSequence charSequence) {
            return getCursor(charSequence);
        }
    }

    class CharSeqConverter implements SimpleCursorAdapter.CursorToStringConverter {
        @Override
        public CharSequence convertToString(Cursor cursor) {
            // The returned title replaces the field's text when a suggestion is picked.
            return cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        }
    }

    class EditActionList implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Only the Done action searches; returning false for the others lets the field handle
            // them as usual. The textView parameter here hides the field of the same name.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                performSearch();
                return true;
            } else {
                return false;
            }
        }
    }
}
