/*
 * Shows a spinner of sort choices from a string array, and replaces the main area with a
 * SortFragments page for the chosen index. The index is saved in preferences and restored each
 * time the view is created. Restoring it fires the listener, which loads the first page.
 */
package gora.studio.maxplayer.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import gora.studio.maxplayer.R;
import gora.studio.maxplayer.adapter.SpinnerAdapter;
import gora.studio.maxplayer.util.MediaUtils;

public class SortFragment extends BaseFragment
{
    private static final int sortLoaderId = "MainCategories".hashCode();
    private Spinner spinner;
    private ArrayAdapter<String> adapter;

    /**
     * Targets mainLayout, the same container that replaceMainFragment uses.
     */
    @Override
    protected void replaceFragment(Fragment fragment)
    {
        if(fragment != null)
        {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mainLayout,fragment)
                    .commit();
        }
    }

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflatedView = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);

        setupSpinner(inflatedView);

        return inflatedView;
    }

    private void setupSpinner(View inflatedView) {

        spinner = (Spinner) inflatedView.findViewById(R.id.spinner);

        String[] availableValues =  getResources().getStringArray(R.array.entries_sort);

        adapter = new SpinnerAdapter(getActivity(),availableValues , SpinnerAdapter.Section.VIDEOS);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The spinner position is passed unchanged, so it must line up with the order of
                // the entries_sort array.
                replaceMainFragment(SortFragments.newInstance(position));

                MediaUtils.saveInt(getActivity(),"SPINNER_POSITION_SORT",position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        int lastIndex = MediaUtils.getInt(getActivity(),"SPINNER_POSITION_SORT",0);

        // A saved index that is out of range falls back to the first entry.
        if (lastIndex < adapter.getCount())
            spinner.setSelection(lastIndex);
        else
            spinner.setSelection(0);
    }
}
