/*
 * Shows a spinner of video folder names loaded in the background, and swaps the main area for a
 * FolderFragment of the picked folder. The loader delivers a set of names; deliverCategories keeps
 * the set and rebuilds the spinner with a leading "all" entry. The chosen index is saved in
 * preferences and restored when the spinner is rebuilt. Restoring the index fires the selection
 * listener, which shows the first FolderFragment.
 */
package gora.studio.maxplayer.fragments;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import gora.studio.maxplayer.R;
import gora.studio.maxplayer.adapter.SpinnerAdapter;
import gora.studio.maxplayer.loader.CategoryLoaders;
import gora.studio.maxplayer.util.MediaUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class CategoriesFragment extends BaseFragment
{
    private  HashSet<String> categories = new HashSet<String>();
    /**
     * A fixed id derived from a string, so repeated views reuse the same loader in the activity's
     * LoaderManager.
     */
    private static final int categoriesLoaderId = "MainCategories".hashCode();
    private Spinner spinner;
    private ArrayAdapter<String> adapter;


    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflatedView = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);

        spinner = (Spinner) inflatedView.findViewById(R.id.spinner);

        // initLoader reuses an existing loader with this id, and forceLoad still starts a fresh
        // load. The callbacks field is already set, because field initializers run at
        // construction.
        getActivity().getLoaderManager().initLoader(categoriesLoaderId, savedInstanceState, categoriesCallbacks).forceLoad();

        return inflatedView;
    }


    private  LoaderManager.LoaderCallbacks<HashSet<String>> categoriesCallbacks = new LoaderManager.LoaderCallbacks()
    {
        @Override
        public void onLoadFinished(Loader loader, Object o) {
            deliverCategories(loader, (HashSet<String>) o);
        }

        @Override
        public Loader onCreateLoader(int i, Bundle bundle) {

            return CategoryLoaders.newCategoriesLoader(getActivity().getApplicationContext());
        }

        @Override
        public void onLoaderReset(Loader loader) {


        }

        // A null result leaves the current spinner and set unchanged.
        public void deliverCategories(Loader<HashSet<String>> loader, HashSet<String> data) {

            if(data != null)
            {
                categories = data;
                populateSpinner(data);
            }
        }//end of deliverCategories()

    };//end categoriesCallbacks


    private void populateSpinner(HashSet<String> data) {

        ArrayList<String> values = new ArrayList<String>();
        // Index 0 is always the localized "all" label, which FolderFragment treats as no folder
        // filter. Folder names follow in the set's iteration order.
        values.add(getString(R.string.all));
        Iterator<String> iterator = data.iterator();
        while (iterator.hasNext())
        {
            values.add(iterator.next());
        }

        adapter = new SpinnerAdapter(getActivity(), values.toArray(new String[0]), SpinnerAdapter.Section.FOLDERS);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selected = (String) parent.getItemAtPosition(position);

                // Every selection, including the programmatic one below, replaces the main
                // fragment.
                replaceMainFragment(FolderFragment.newInstance(selected));

                MediaUtils.saveInt(getActivity(),"SPINNER_POSITION_CATEGORIES",position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        int lastIndex = MediaUtils.getInt(getActivity(),"SPINNER_POSITION_CATEGORIES", 0);

        // A saved index beyond the current entries falls back to 0. For example, a saved index of
        // 5 with three entries selects "all".
        if (lastIndex < adapter.getCount())
            spinner.setSelection(lastIndex);
        else
            spinner.setSelection(0);
    }

}
