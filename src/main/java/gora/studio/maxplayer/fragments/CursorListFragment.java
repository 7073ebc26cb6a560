/*
 * Base for fragments that fill a cursor adapter from a loader. Subclasses supply the loader
 * through createLoader, and finished or reset loads are pushed into the adapter. Subclasses must
 * create the adapter; until they do, delivered cursors are dropped.
 */
package gora.studio.maxplayer.fragments;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

public abstract class CursorListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks{

    protected static int LOADER_ID = 3242234;
    protected SimpleCursorAdapter adapter;
    protected AbsListView listView;
    protected boolean autoLoad = true;
    protected Class<?> fragmentClass = this.getClass();

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        swapCursor(loader, (Cursor) data);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    protected abstract Loader<Cursor> createLoader(int loaderId, Bundle args);


    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        return createLoader(loaderId, args);
    }

    /**
     * A null cursor is ignored, so the previous rows stay shown.
     */
    public void swapCursor(Loader<Cursor> loader, Cursor cursor) {
        if(adapter != null && cursor != null)
            adapter.swapCursor(cursor);
    }

    /**
     * Clears the adapter so it stops using a cursor the loader is about to release.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        if(adapter != null)
            adapter.swapCursor(null);
    }


}
