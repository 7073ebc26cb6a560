/*
 * Search screen for videos by title. Typed text offers title suggestions from the media store, and
 * a search replaces the result area with a SearchResultsFragment for the current text. A search
 * starts from the search button, the keyboard's done action, picking a suggestion, or picking a
 * phrase from voice recognition. Voice phrases from the system speech recognizer are offered in a
 * dialog, and the chosen one is written into the input. Every search path ends in performSearch,
 * which reads the input text, so the text must be set before it is called.
 */
package gora.studio.maxplayer.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import gora.studio.maxplayer.R;
import gora.studio.maxplayer.adapter.SearchVideoAdapter;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment {

    private SearchVideoAdapter suggestionAdapter;
    private AutoCompleteTextView searchInput;
    private ImageView voiceButton;


    /**
     * Kept so that a click in the phrase list can dismiss the dialog it belongs to.
     */
    private AlertDialog voiceDialog = null;



    private void setupVoiceButton(View inflatedView) {

        voiceButton = (ImageView) inflatedView.findViewById(R.id.voiceButton);

        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the free-form language model with a localized prompt. Request code 10 is
                // matched again in onActivityResult.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search));
                SearchFragment.this.startActivityForResult(intent,10);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only results for request code 10 are handled, and only when recognition returned
        // RESULT_OK; a cancelled recognition does nothing.
        if (requestCode == 10)
            if (resultCode == Activity.RESULT_OK) {

                ArrayList<String> names = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);


                // A null or empty result list shows a nothing-found toast instead of a dialog.
                if(names != null && names.size() > 0)
                {
                    // Let the user pick one of the recognized phrases
                    final FragmentActivity context = getActivity();

                    final AlertDialog.Builder builder = new AlertDialog.Builder(
                            context);

                    final ListView listView = new ListView(context);

                    listView.setAdapter(new ArrayAdapter<String>(context,
                            android.R.layout.simple_list_item_1, names));

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            // The chosen phrase replaces the input text before performSearch
                            // reads it. voiceDialog is already set, because a click can only come
                            // after show.
                            final String voiceSearch = (String) parent.getItemAtPosition(position);
                            searchInput.setText(voiceSearch);

                            performSearch();
                            voiceDialog.dismiss();

                        }
                    });

                    // Cancel only closes the dialog and leaves the input text unchanged.
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });

                    voiceDialog = builder.create();

                    // The list is the dialog's content, so each recognized phrase is one row.
                    voiceDialog.setView(listView);
                    voiceDialog.show();

                    Log.i("REQUEST_VOICE_SEARCH", names.toString());
                }
                else
                    Toast.makeText(getActivity(),R.string.nothing_found, Toast.LENGTH_SHORT).show();

            }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View inflatedView = inflater.inflate(R.layout.fragment_search, container, false) ;

        ImageView searchButton = (ImageView) inflatedView.findViewById(R.id.searchButton);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        searchInput = (AutoCompleteTextView) inflatedView.findViewById(R.id.autocomplete);

        // Starts with no cursor; the filter supplies one for each typed text. Only the title
        // column is bound, into the title view of each row.
        suggestionAdapter = new SearchVideoAdapter(getActivity(), null, new String[]{MediaStore.Video.Media.TITLE}, new int[]{R.id.title});
        suggestionAdapter.setDropDownViewResource(R.layout.row_search_video);
        // Set Adapter
        searchInput.setAdapter(suggestionAdapter);



        // Picking a suggestion first puts its converted title into the input, so the search runs
        // on that title.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                performSearch();


            }
        });


        // Runs on each filter pass over the typed text. The returned cursor replaces, and closes,
        // the adapter's previous one.
        suggestionAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence str) {
                return queryVideos(str);
            }
        });

        suggestionAdapter
                .setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
                    @Override
                    public CharSequence convertToString(android.database.Cursor cursor) {

                        // This is how the suggestions are inserted into the
                        // Edit text
                        return cursor.getString(cursor
                                .getColumnIndex(MediaStore.Video.Media.TITLE));

                    }
                });




        // Only the done action is consumed. Other actions return false, so their default handling
        // still applies.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });


        setupVoiceButton(inflatedView);

        return inflatedView;

    }


    @Override
    public void onDestroyView() {
        // Closes the last suggestion cursor; each filter run already closes the one before.
        suggestionAdapter.changeCursor(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {

        // Called before super, so the soft keyboard does not stay open when the screen goes away.
        hideKeyboard();
        super.onPause();
    }

    private void hideKeyboard() {

        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

    }


    /**
     * Matches titles by substring: "cat" becomes "%cat%" and matches "Concatenate" too. The _ID
     * column is required by the cursor adapter, and the caller owns the returned cursor.
     */
    public Cursor queryVideos(CharSequence key) {

        String selectionArgs[] = new String[] { "%" + key + "%" };


        String projection[] =  new String[] {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA
        };


        return getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Video.Media.TITLE + " LIKE ? ",
                selectionArgs, null);
    }

    /**
     * Search results go into this screen's result area rather than into the base class's
     * container.
     */
    @Override
    protected void replaceFragment(Fragment fragment)
    {
        if(fragment != null)
        {
            getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.searchResultLayout,fragment)
                .commit();
        }
    }

    private void performSearch()
    {

        Log.i("performSearch() ", "performSearch() ");

        // Read before the keyboard is hidden. An empty text is passed on unchanged, and
        // SearchResultsFragment then lists all videos.
        String inputText = searchInput.getText().toString();
        hideKeyboard();
        replaceFragment(SearchResultsFragment.newInstance(inputText));
    }//end of performSearch()


}
