/*
 * Binds MediaStore video rows to list rows or grid cells. Each one shows the title, the duration,
 * the date added (when the layout has a view for it) and a thumbnail, plus a menu button. The
 * layout is chosen once, at construction, from AppSettings.layoutType. bindView tags each menu
 * button with its cursor position, and onClick uses that tag to move the shared cursor back to the
 * same row. onClick then copies that row into a VideoItem and starts gs_MenuActivitymain_max with
 * it, marked as not a favorite. A change to layoutType only takes effect in adapters created
 * afterwards.
 */
package gora.studio.maxplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import gora.studio.maxplayer.AppSettings;
import gora.studio.maxplayer.R;
import gora.studio.maxplayer.app.MyApp;
import gora.studio.maxplayer.gs_MenuActivitymain_max;
import gora.studio.maxplayer.model.VideoItem;
import gora.studio.maxplayer.util.ImageLoader;
import gora.studio.maxplayer.util.MediaUtils;

public class VideoGridAdapter extends SimpleCursorAdapter implements View.OnClickListener {

    protected LayoutInflater inflater;
    private int layoutId;
    /**
     * Evaluated when each adapter is created; any layoutType other than 0 means grid mode.
     */
    private boolean gridMode = AppSettings.layoutType != 0;
    private FragmentActivity activity;
    private  ImageLoader imageLoader;

    public VideoGridAdapter(FragmentActivity context, int layout, Cursor c, String[] from, int[] to) {
        // The superclass keeps the caller's layout even in grid mode, but newView inflates
        // layoutId, so the grid layout is what is actually used.
        super(context, layout, c, from, to, 0);
        this.layoutId = layout;

        if(gridMode) {
            this.layoutId = R.layout.row_video_grid;
        }
        this.activity = context;
        inflater = LayoutInflater.from(context);


        imageLoader = MyApp.getInstance().getImageLoader();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with a null parent, so layoutId decides which layout every row uses.
        return inflater.inflate(layoutId, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Applies the from/to column mapping first, then the fields below are set directly.
        super.bindView(view, context, cursor);

        ImageView menuButton = (ImageView) view.findViewById(R.id.menuButton);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        // Only some layouts have this view, which is why it is null-checked before use.
        TextView titlePubView = (TextView) view.findViewById(R.id.titlePublishedAt);
        TextView durationView = (TextView) view.findViewById(R.id.time);
        String videoTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        // MediaStore stores the duration in milliseconds; it is divided by 1000 below, so 125000
        // becomes 125 seconds before formatting.
        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        long addedDate = cursor.getLong(cursor.getColumnIndex("date_added"));


        titleView.setText(videoTitle);

        // Row position, read back in onClick
        menuButton.setTag(cursor.getPosition());

        // The adapter itself is the single listener for every row's menu button; the position tag
        // tells onClick which row was tapped.
        menuButton.setOnClickListener(this);

        durationView.setText(String.format("Duratation: %s", MediaUtils.formatDuration(duration / 1000)));

        // Null when the current layout has no date view, so the date is simply not shown.
        if (titlePubView != null) {
            titlePubView.setText(String.format("Date: %s", MediaUtils.formatDate(addedDate)));
        }

        ImageView thumbView = (ImageView) view.findViewById(R.id.thumbnail);
        imageLoader.loadThumbnail(videoPath, thumbView);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.menuButton: {

                // Set in bindView, so it always matches the row this button was last bound to.
                final Integer position = (Integer) view.getTag();

                Cursor cursor = getCursor();
                // This moves the adapter's shared cursor, but CursorAdapter repositions it before
                // binding each row.
                cursor.moveToPosition(position);

                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                final String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                final String mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                long addedDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                VideoItem videoItem = new VideoItem();
                videoItem.setId(id);
                videoItem.setBucketName(folderName);
                videoItem.setBucketId(bucketId);
                // The duration is stored already formatted, using the same millisecond-to-second
                // conversion as bindView.
                videoItem.setDuration(MediaUtils.formatDuration(duration / 1000));
                videoItem.setPath(mediaPath);
                videoItem.setSource("studiovideo");
                videoItem.setDateAdded(MediaUtils.formatDate(addedDate));
                videoItem.setTitle(title);

                // The cast selects the putExtra overload that takes a Parcelable, so VideoItem is
                // sent to the menu screen as a parcel.
                activity.startActivity(new Intent(activity, gs_MenuActivitymain_max.class).putExtra("EXTRA_TRACK", (Parcelable) videoItem)
                        .putExtra("EXTRA_IS_FAVORITE", false));
                break;
            }


        }
    }

}
