/*
 * Shared helpers for the app's fragments: swapping fragments into two containers of the hosting
 * activity, choosing a list or grid layout from a setting, and starting playback of the video at a
 * cursor's current row. openVideo depends on AppSettings.useVideoViewer. If it is set, every row
 * of the cursor becomes a parcelable VideoItem in a list sent to VideoPlayerActivity. Otherwise
 * one item is built for the current row and its file path goes to MediaUtils.playVideo. Both
 * branches record the item through MediaUtils.rememberVideo only when play is true, and subclasses
 * override replaceFragment to target other containers.
 */
package gora.studio.maxplayer.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import gora.studio.maxplayer.AppSettings;
import gora.studio.maxplayer.R;
import gora.studio.maxplayer.model.VideoItem;
import gora.studio.maxplayer.player_video.VideoPlayerActivity;
import gora.studio.maxplayer.util.MediaUtils;

import java.util.ArrayList;

public  class BaseFragment extends Fragment {

    /**
     * Holds the simple name of the runtime subclass, not of BaseFragment, because getClass() is
     * resolved on the actual instance.
     */
    protected final String simpleName = this.getClass().getSimpleName();

    /**
     * Replaces the content of the mainLayout container and ignores a null fragment. The fragment
     * must be attached, because getActivity() is used.
     */
    protected void replaceMainFragment(Fragment fragment)
    {
        if(fragment != null)
        {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mainLayout, fragment)
                    .commit();
        }
    }

    /**
     * Maps AppSettings.layoutType to a layout: 1, 2 and 3 pick the 2-, 3- and 4-column grids.
     * 0 and any other value fall back to the list layout.
     */
    protected int getLayoutResId() {
        int resId =  R.layout.fragment_list;
        switch (AppSettings.layoutType)
        {
            case 1:
                resId =  R.layout.fragment_grid_2;
                break;
            case 2:
                resId =  R.layout.fragment_grid_3;
                break;
            case 3:
                resId =  R.layout.fragment_grid_4;
                break;
        }
        return resId;
    }

    /**
     * Expects the cursor to sit on the tapped row and position to be that row's index in the same
     * cursor. The current row is read directly, and position also indexes the list built from all
     * rows.
     */
    protected void openVideo (Context context, Cursor cursor,  int position,  boolean play)
    {
        // Read before the branch, because the built-in player path moves the cursor to the first
        // row and then past the last one, which loses the tapped row.
        final String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

        // The built-in player gets the whole cursor as a playlist
        if(AppSettings.useVideoViewer)
        {

            ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();

            String path;
            String id;
            String title;
            String bucketId ;
            String bucketName;
            long duration;
            long timeAdded;

            // Walks every row from the first, so on return the cursor is no longer on the tapped
            // row.
            if (cursor != null && cursor.moveToFirst()) {
                do {

                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                    bucketId= cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    timeAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

                    VideoItem videoItem = new VideoItem();
                    // The WIDTH and HEIGHT columns exist from API 16 on, and older devices keep
                    // the default empty resolution. For example, a 1920x1080 video gives
                    // "1920_1080".
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        videoItem.setResolution(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)) + "_" +
                                cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
                    }

                    // DURATION is in milliseconds, so dividing by 1000 passes whole seconds:
                    // 125400 ms becomes 125.
                    videoItem.setDuration(MediaUtils.formatDuration(duration / 1000));
                    videoItem.setDateAdded(MediaUtils.formatDate(timeAdded));
                    videoItem.setId(id);
                    videoItem.setTitle(title);
                    videoItem.setBucketName(bucketName);
                    videoItem.setBucketId(bucketId);
                    videoItem.setPath(path);
                    videoItem.setSource("studiovideo");

                    videoItems.add(videoItem);

                } while (cursor.moveToNext());
            }

            // The list and the tapped index go as extras. CLEAR_TOP removes activities above an
            // existing VideoPlayerActivity in the task instead of stacking a second one.
            Intent intent = new Intent(context, VideoPlayerActivity.class)
                    .putParcelableArrayListExtra("EXTRA_VIDEOS", videoItems)
                    .putExtra("EXTRA_POSITION", position)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);

            // The player is started first, and recording is best-effort: an out-of-range position
            // or a failure in rememberVideo is only logged.
            try {
                VideoItem item = videoItems.get(position);
                if (play)
                    MediaUtils.rememberVideo(context, item);

            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        else
        {
            // Reads the same fields as the loop above, from the current row only.
            String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));

            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            long timeAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

            VideoItem videoItem = new VideoItem();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                videoItem.setResolution(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)) + "_" +
                        cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
            }

            videoItem.setDuration(MediaUtils.formatDuration(duration / 1000));
            videoItem.setDateAdded(MediaUtils.formatDate(timeAdded));
            videoItem.setId(id);
            videoItem.setTitle(title);
            videoItem.setBucketName(bucketName);
            videoItem.setBucketId(bucketId);
            videoItem.setPath(path);
            videoItem.setSource("studiovideo");

            if (play)
                try {
                    MediaUtils.rememberVideo(context, videoItem);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            // Plays by file path rather than through the VideoItem.
            MediaUtils.playVideo( getActivity(), data);
        }


    }//end of openVideo()


    /**
     * The default target is the container view. SearchFragment and SortFragment override this to
     * use other containers.
     */
    protected void replaceFragment(Fragment fragment)
    {
        if(fragment != null)
        {

            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container,fragment)
                    .commit();
        }
    }


}
