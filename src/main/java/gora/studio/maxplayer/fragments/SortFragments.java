/*
 * Lists every video in the external video store in one of three sort orders. newInstance stores
 * the order's index in the fragment's arguments, onCreate reads it back, and createLoader turns it
 * into the CursorLoader's sort clause; the rest comes from VideoListFragment.
 */
package gora.studio.maxplayer.fragments;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Every video, in the order of entries_sort[sortIndex]: Date (newest first), Title (A to Z),
 * Duration (longest first).
 */
public class SortFragments extends VideoListFragment
{
    /**
     * Indexed by sortIndex: 0 newest added first, 1 title A to Z, 2 longest first; any other index
     * makes createLoader throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] sortOrders = {
            MediaStore.Video.Media.DATE_ADDED + " DESC",
            MediaStore.Video.Media.TITLE + " ASC",
            MediaStore.Video.Media.DURATION + " DESC"
    };

    private int sortIndex;

    public static SortFragments newInstance(int sortIndex)
    {
        Bundle args = new Bundle();
        args.putInt("EXTRA_SORT", sortIndex);

        SortFragments fragment = new SortFragments();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Arguments without EXTRA_SORT give 0, the date order.
        sortIndex = getArguments().getInt("EXTRA_SORT");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected Loader<Cursor> createLoader(int loaderId, Bundle args)
    {
        return new CursorLoader(getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                sortOrders[sortIndex]);
    }
}
