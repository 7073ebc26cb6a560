package gora.studio.maxplayer.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import gora.studio.maxplayer.R;
import gora.studio.maxplayer.adapter.VideoGridAdapter;

/**
 * A list or grid of videos, in the layout that AppSettings.layoutType picks. Subclasses supply the
 * loader; a tap on a row opens that video with the whole list as the playlist.
 */
public abstract class VideoListFragment extends CursorListFragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View root = inflater.inflate(getLayoutResId(), container, false);

        listView = (AbsListView) root.findViewById(R.id.grid);

        setupAdapter();

        return root;
    }

    protected void setupAdapter()
    {
        adapter = new VideoGridAdapter(getActivity(), R.layout.row_video_dba, null,
                new String[]{MediaStore.Video.Media.TITLE}, new int[]{R.id.title});

        listView.setAdapter(adapter);

        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor video = (Cursor) parent.getItemAtPosition(position);

                openVideo(getActivity(), video, position, true);
            }
        });
    }
}
