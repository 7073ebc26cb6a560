/*
 * Shows video search results from a MediaStore cursor, one row per video with its title and a
 * thumbnail. The normal list path (newView, then bindView) and the drop-down path
 * (getDropDownView) both use bindViewContent, which reads the TITLE and DATA columns and hands the
 * file path to the app-wide ImageLoader. Both paths use the same row layout.
 */
package gora.studio.maxplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import gora.studio.maxplayer.R;
import gora.studio.maxplayer.app.MyApp;
import gora.studio.maxplayer.util.ImageLoader;

public class SearchVideoAdapter extends SimpleCursorAdapter {
    protected LayoutInflater inflater;
    protected Context context;
    /**
     * Static, so it can be passed to the super constructor before any instance field exists.
     */
    private static int layoutId = R.layout.row_search_video;
    private final ImageLoader imageLoader;

    public SearchVideoAdapter(Context context, Cursor c, String[] from, int[] to) {
        super(context, layoutId, c, from, to, 0);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Depends on MyApp.onCreate having run, because MyApp.getInstance() stays null until
        // initSettings sets it.
        imageLoader = MyApp.getInstance().getImageLoader();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutId, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The superclass first binds the from/to column mapping; the title and thumbnail set
        // afterwards take precedence.
        super.bindView(view, context, cursor);

        bindViewContent(view, cursor);
    }

    private View bindViewContent(View view, Cursor cursor) {

        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView thumbView = (ImageView) view.findViewById(R.id.thumbnail);

        String videoTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

        title.setText(videoTitle);
        // Clears the bitmap first so that a reused row does not show the previous video's
        // thumbnail while the new one loads.
        thumbView.setImageBitmap(null);
        imageLoader.loadThumbnail(videoPath, thumbView);


        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Ignores convertView and inflates a new row on every call.
        convertView = inflater.inflate(layoutId, parent, false);
        // CursorAdapter.getItem moves the shared cursor to this position and returns it, so
        // bindViewContent reads that row.
        Cursor cursor = (Cursor) getItem(position);

        return bindViewContent(convertView, cursor);
    }

}
