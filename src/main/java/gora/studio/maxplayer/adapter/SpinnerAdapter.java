/*
 * Spinner adapter over a fixed array of strings. Both the closed spinner view and each drop-down
 * row are built by createItemView. The only difference is the layout passed in, and the entry text
 * is put into that layout's R.id.text view.
 */
package gora.studio.maxplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gora.studio.maxplayer.R;

public class SpinnerAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater;
    private Context context;
    private Section section;
    private static int spinnerLayout = R.layout.simple_spinner_item;
    private static int dropdownLayout = R.layout.simple_spinner_dropdown_item;

    public enum Section {
        FAVORITE, FOLDERS, VIDEOS,
    }

    public SpinnerAdapter(Context context, String[] entries, Section section) {
        // The superclass receives the spinner layout, but getView and getDropDownView are both
        // overridden, so every view is actually built by createItemView.
        super(context, spinnerLayout, entries);
        this.context = context;
        this.section = section;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View currentView, ViewGroup parent) {
        return createItemView(dropdownLayout, position, currentView, parent);
    }

    @Override
    public View getView(int position, View currentView, ViewGroup parent) {
        return createItemView(spinnerLayout, position, currentView, parent);
    }

    public View createItemView(int res, int pos, View currentView, ViewGroup parent) {
        // currentView is not reused, so a new view is inflated on every call.
        View view = inflater.inflate(res, parent, false);
        TextView text = (TextView) view.findViewById(R.id.text);

        String entry = getItem(pos);
        text.setText(entry);
        return view;
    }
}
