/*
 * Lists the videos of one media-store folder chosen by display name, or all videos when given the
 * localized "all" label.
 */
package gora.studio.maxplayer.fragments;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import gora.studio.maxplayer.R;

public class FolderFragment extends VideoListFragment
{
    private String allLabel;
    private String folderName;

    /**
     * The folder name travels in the arguments, so it survives fragment re-creation.
     */
    public static FolderFragment newInstance( String folder)
    {
        Bundle args = new Bundle();
        args.putString("EXTRA_ID",folder);

        FolderFragment fragment = new FolderFragment();

        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        // Requires creation through newInstance, because getArguments() otherwise returns null.
        folderName= getArguments().getString("EXTRA_ID");
        allLabel = getString(R.string.all);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected Loader<Cursor> createLoader(int loaderId, Bundle args)
    {
        String selectionArgs[] = null;
        String selection = null;

        // The "all" entry shows every video without a folder filter
        if(!allLabel.equals(folderName))
        {
            // Matches on display name, so folders with the same name in different places are
            // listed together.
            selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            selectionArgs = new String[]{folderName};
        }

        // A null projection returns every column, which openVideo needs for the path, title,
        // bucket, duration, date and dimension columns. A null sort order leaves the provider's
        // default order.
        return new CursorLoader(getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                selection,
                selectionArgs,
                null);
    }
}
