/*
 * Lists media-store videos whose titles contain a query, in the list or grid layout chosen in
 * settings, and opens a tapped video. The query comes from the arguments. setupAdapter attaches an
 * empty adapter and restarts the loader, and createLoader builds the title filter. The inherited
 * callbacks then swap the result cursor into the adapter.
 */
package gora.studio.maxplayer.fragments;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import gora.studio.maxplayer.R;
import gora.studio.maxplayer.adapter.VideoGridAdapter;

public class SearchResultsFragment extends VideoListFragment
{

    /**
     * Shared by every instance, because the loader lives in the activity's LoaderManager.
     */
    protected static int searchLoaderId = "SearchMedia".hashCode();
    private String query;

    public static SearchResultsFragment newInstance( String query)
    {
        Bundle args = new Bundle();
        args.putString("EXTRA_QUERY", query);

        SearchResultsFragment fragment = new SearchResultsFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        if(args != null)
        {
            query = args.getString("EXTRA_QUERY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View root = inflater.inflate(getLayoutResId(), container, false);

        // Each layout returned by getLayoutResId must contain a view with id grid that is an
        // AbsListView.
        listView = (AbsListView) root.findViewById(R.id.grid);

        setupAdapter();

        return root;
    }



    @Override
    protected void setupAdapter()
    {
        final String from[] = new String[]
                {
                        MediaStore.Video.Media.TITLE
                };

        final int[] to = new int[]{R.id.title};

        adapter = new VideoGridAdapter(getActivity(), R.layout.row_video_dba, null, from, to);

        listView.setAdapter(adapter);

        // Uses restartLoader rather than initLoader because all instances share one id, so a new
        // query must discard the previous loader's results instead of reusing them.
        getActivity().getLoaderManager().restartLoader(searchLoaderId, null, this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter returns its cursor moved to the tapped row, which openVideo reads
                // and which matches position.
                Cursor video = (Cursor) parent.getItemAtPosition(position);

                openVideo(getActivity(), video, position, true);

            }
        });
   }



    @Override
    protected Loader<Cursor> createLoader(int loaderId, Bundle args)
    {
        String selectionArgs[] = null;
        String selection = null;

        // A null or empty query leaves selection null, so all videos are listed.
        if(!TextUtils.isEmpty(query))
        {
            selection = MediaStore.Video.Media.TITLE + " like ?";
            // Substring match: the query "trip" gives "%trip%".
            selectionArgs = new String[]{"%" + query + "%"};
        }


        Log.i("getCursorLoader", "" + query);
        Log.i("getCursorLoader",""+selection);


        return new CursorLoader(getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                selection,
                selectionArgs,
                null);
    }
}
