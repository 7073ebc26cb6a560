/*
 * Robolectric tests for VideoPlayerActivity, each opened on the same three-video playlist at a
 * chosen index. Helpers build the launch intent and read back the title and video URI shown and
 * the resource id behind an ImageView. They also read the "LastVideoContinue" preferences, where
 * the player saves positions keyed by file name. The tests drive clicks, back presses, lifecycle
 * steps, listener callbacks and touch drags, then check playback, saved positions, dialogs and
 * layout. Listeners the shadows don't expose are fetched by reflection, and the main looper is
 * idled wherever the player posts work.
 */
package gora.studio.maxplayer.player_video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import gora.studio.maxplayer.AppConfig;
import gora.studio.maxplayer.R;
import gora.studio.maxplayer.model.VideoItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /**
     * Three videos in two folders; the saved positions are keyed by file name, so the three names
     * must differ.
     */
    static final String[] PATHS = { "/sdcard/DCIM/Camera/beach_day.mp4", "/sdcard/Movies/concert.mp4", "/sdcard/Movies/trailer.mp4" };

    /**
     * Each title is the file name without folder or extension, so "/sdcard/Movies/concert.mp4"
     * gives "concert". The list and the start index go in as EXTRA_VIDEOS and EXTRA_POSITION.
     */
    static Intent playlist(int position) {
        ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
        for (String path : PATHS) {
            VideoItem item = new VideoItem();
            item.setPath(path);
            item.setTitle(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
            videos.add(item);
        }
        return new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putParcelableArrayListExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", position);
    }

    /**
     * setup() runs create, start and resume, so the player has already handled the intent when the
     * controller is returned.
     */
    static ActivityController<VideoPlayerActivity> open(int position) {
        return Robolectric.buildActivity(VideoPlayerActivity.class, playlist(position)).setup();
    }

    static VideoView video(VideoPlayerActivity player) {
        return (VideoView) player.findViewById(R.id.videoview);
    }

    /**
     * Title and URI are read together but come from separate views, so a test can see the title
     * move to a new video while the VideoView still holds the old path.
     */
    static String shown(VideoPlayerActivity player) {
        return ((TextView) player.findViewById(R.id.tv_title)).getText() + " " + shadowOf(video(player)).getVideoURIString();
    }

    /**
     * Returns the resource id Robolectric recorded for the drawable, so icons are compared as
     * R.drawable ids.
     */
    static int image(VideoPlayerActivity player, int id) {
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The player's own preference file, where a position is stored under a file name such as
     * "concert.mp4", beside a PAUSED flag.
     */
    static SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LastVideoContinue", Context.MODE_PRIVATE);
    }

    @Test
    public void playsTheChosenVideoAndItsControlsWork() {
        VideoPlayerActivity player = open(1).get();
        assertEquals("concert " + PATHS[1], shown(player));

        // The start/pause button toggles playback and swaps its icon between stop and play.
        player.findViewById(R.id.iv_start_pause).performClick();
        assertTrue(video(player).isPlaying());
        assertEquals(R.drawable.fm_ic_stop_white_24dp, image(player, R.id.iv_start_pause));
        player.findViewById(R.id.iv_start_pause).performClick();
        assertFalse(video(player).isPlaying());
        assertEquals(R.drawable.fm_ic_play_arrow_white_24dp, image(player, R.id.iv_start_pause));

        // The menu button locks the controls: the bottom bar hides and only the unlock icon shows
        // until it is clicked.
        player.findViewById(R.id.iv_menu).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.ly_floor).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.img_unlock).getVisibility());
        player.findViewById(R.id.img_unlock).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.ly_floor).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.img_unlock).getVisibility());

        String[] toasts = { "STRETCH", "FIT TO SCREEN", "CROP" };
        int[] images = { R.drawable.fm_strech, R.drawable.fm_fitscreen, R.drawable.fm_crop };
        // Six clicks run through the three scale modes twice, so i % 3 picks the expected toast
        // and icon: STRETCH, FIT TO SCREEN, CROP, then the same again.
        for (int i = 0; i < 6; i++) {
            player.findViewById(R.id.crop).performClick();
            assertEquals(toasts[i % 3], ShadowToast.getTextOfLatestToast());
            assertEquals(images[i % 3], image(player, R.id.crop));
        }
    }

    @Test
    public void nextAndPreviousSaveThePositionAndStopAtTheEnds() {
        VideoPlayerActivity player = open(1).get();
        // Next saves the position of the video being left under its file name before switching:
        // 12000 ms for concert.mp4.
        video(player).seekTo(12000);
        player.findViewById(R.id.iv_next).performClick();
        assertEquals("trailer " + PATHS[2], shown(player));
        assertEquals(12000, saved().getInt("concert.mp4", 0));

        // Next on the last video does nothing: no save, no move.
        video(player).seekTo(3000);
        player.findViewById(R.id.iv_next).performClick();
        assertEquals("trailer " + PATHS[2], shown(player));
        // Reading the default 0 shows nothing was written for trailer.mp4.
        assertEquals(0, saved().getInt("trailer.mp4", 0));
        // Previous then opens the one before it, whose position was saved: the resume dialog sets it.
        player.findViewById(R.id.iv_prev).performClick();
        // The title already names concert while the VideoView still holds the trailer's path; only
        // the dialog's negative button loads the concert path.
        assertEquals("concert " + PATHS[2], shown(player));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("concert " + PATHS[1], shown(player));
        // beach_day has no saved position, so it opens at once; Previous on the first video then
        // leaves it in place.
        player.findViewById(R.id.iv_prev).performClick();
        assertEquals("beach_day " + PATHS[0], shown(player));
        player.findViewById(R.id.iv_prev).performClick();
        assertEquals("beach_day " + PATHS[0], shown(player));
        // concert still has a saved position, so Next changes the title while the VideoView keeps
        // beach_day's path, with the dialog left unanswered.
        player.findViewById(R.id.iv_next).performClick();
        assertEquals("concert " + PATHS[0], shown(player));
    }

    @Test
    public void backTurnsToPortraitThenSavesAndCloses() {
        // 0 and 1 are ActivityInfo's landscape and portrait values. The player opens in landscape;
        // the first back only turns it portrait and saves 5000 under beach_day.mp4, and the second
        // finishes it.
        VideoPlayerActivity player = open(0).get();
        assertEquals(0, player.getRequestedOrientation());
        video(player).seekTo(5000);
        player.findViewById(R.id.iv_back).performClick();
        assertEquals(1, player.getRequestedOrientation());
        assertFalse(player.isFinishing());
        assertEquals(5000, saved().getInt("beach_day.mp4", 0));
        player.findViewById(R.id.iv_back).performClick();
        assertTrue(player.isFinishing());

        player = open(0).get();
        // onBackPressed takes the same two steps as the back button.
        player.onBackPressed();
        assertEquals(1, player.getRequestedOrientation());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aSavedPositionOffersResumeOrStartOver() {
        // A stored 42000 ms with PAUSED set makes the player leave the video unloaded, with a null
        // URI, and ask first.
        saved().edit().putInt("concert.mp4", 42000).putBoolean("PAUSED", true).commit();
        ActivityController<VideoPlayerActivity> controller = open(1);
        VideoPlayerActivity player = controller.get();
        assertEquals(null, shadowOf(video(player)).getVideoURIString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Leaving while the dialog is up keeps the saved position.
        controller.pause().resume();
        assertEquals(42000, saved().getInt("concert.mp4", 0));
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PATHS[1], shadowOf(video(player)).getVideoURIString());
        assertEquals(42000, video(player).getCurrentPosition());
        assertTrue(video(player).isPlaying());

        player = open(1).get();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PATHS[1], shadowOf(video(player)).getVideoURIString());
        assertEquals(0, saved().getInt("concert.mp4", -1));
        assertFalse(saved().getBoolean("PAUSED", true));

        open(1);
        // The latest dialog is still the one answered above, so its not showing means this open
        // raised none, since 0 is now stored.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void opensWithAdsOff() {
        // showAds is static; finally restores it so later tests open with ads on even if the
        // assertion fails.
        AppConfig.showAds = false;
        try {
            assertEquals("concert " + PATHS[1], shown(open(1).get()));
        } finally {
            AppConfig.showAds = true;
        }
    }

    @Test
    public void leavingSavesAndPausesThenResumesThereAndClosingStopsTheProgressLoop() {
        ActivityController<VideoPlayerActivity> controller = open(1);
        VideoPlayerActivity player = controller.get();
        // Pausing the activity while playing saves 12000 under concert.mp4 and stops playback.
        video(player).seekTo(12000);
        video(player).start();
        controller.pause();
        assertEquals(12000, saved().getInt("concert.mp4", 0));
        assertFalse(video(player).isPlaying());
        // resume() prepares the file anew, from the start; onPrepared seeks back.
        video(player).seekTo(0);
        controller.resume();
        // The shadow never prepares the file, so onPrepared is called by hand with a new
        // MediaPlayer; that runs the player's seek back to 12000 and its start.
        shadowOf(video(player)).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(12000, video(player).getCurrentPosition());
        assertTrue(video(player).isPlaying());
        // Paused by the user, leaving keeps that position too.
        video(player).seekTo(15000);
        // The video is playing after the resume above, so this click pauses it before the activity
        // is paused.
        player.findViewById(R.id.iv_start_pause).performClick();
        controller.pause();
        assertEquals(15000, saved().getInt("concert.mp4", 0));
        controller.resume();

        // The info listener is read from VideoView's own field by reflection. Rendering start
        // makes the player post message 1 on uiHandler, and destroy must remove it.
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(video(player), "mOnInfoListener");
        info.onInfo(new MediaPlayer(), MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        Handler ui = ReflectionHelpers.getField(player, "uiHandler");
        assertTrue(ui.hasMessages(1));
        controller.pause().stop().destroy();
        assertFalse(ui.hasMessages(1));
    }

    @Test
    public void theSeekBarSeeksToItsShareOfTheDuration() {
        VideoPlayerActivity player = open(0).get();
        // A 200000 ms duration shows as "3:20", since 200 s is 3 min 20 s.
        shadowOf(video(player)).setDuration(200000);
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(video(player), "mOnInfoListener");
        info.onInfo(new MediaPlayer(), MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals("3:20", ((TextView) player.findViewById(R.id.tv_time)).getText().toString());

        SeekBar seekBar = (SeekBar) player.findViewById(R.id.sb_time);
        // User progress 250 seeks to 50000, which is 250/1000 of 200000, and the current time
        // shows "0:50".
        player.onProgressChanged(seekBar, 250, true);
        assertEquals(50000, video(player).getCurrentPosition());
        assertEquals("0:50", ((TextView) player.findViewById(R.id.tv_curtime)).getText().toString());
    }

    @Test
    public void errorsReloadSixTimesThenTheDialogCloses() {
        VideoPlayerActivity player = open(2).get();
        MediaPlayer.OnErrorListener onError = shadowOf(video(player)).getOnErrorListener();
        // Each of six errors reloads the same path with no dialog. Only the seventh shows a
        // framework AlertDialog, and its Close button finishes the activity.
        for (int i = 0; i < 6; i++) {
            // Handled here, so VideoView shows no dialog of its own over the reload.
            assertTrue(onError.onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
            assertEquals(PATHS[2], shadowOf(video(player)).getVideoURIString());
            assertEquals(null, ShadowDialog.getLatestDialog());
        }
        onError.onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Close", dialog.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isFinishing());
    }

    @Test
    public void rotationSizesTheVideoToSixteenByNine() {
        ActivityController<VideoPlayerActivity> controller = open(0);
        VideoPlayerActivity player = controller.get();
        // 1 requests portrait, and the configuration change then sizes the video to the full width
        // with 9/16 of it as height. For example, 1080 wide gives 607 by integer division. The
        // fullscreen icon shows too.
        player.setRequestedOrientation(1);
        Configuration portrait = new Configuration(player.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        int width = player.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, video(player).getLayoutParams().width);
        assertEquals(width * 9 / 16, video(player).getLayoutParams().height);
        assertEquals(R.drawable.fm_icon_live_fullscreen_normal, image(player, R.id.iv_fullscreen));
    }

    /** Touches the player's surface from (x1, y1) to (x2, y2) in five steps, lifting if asked. */
    static void drag(View surface, float x1, float y1, float x2, float y2, boolean lift) {
        // Events go straight to the touch listener the player set on the surface; idling at the
        // end runs what the gesture posted.
        View.OnTouchListener touch = shadowOf(surface).getOnTouchListener();
        long down = SystemClock.uptimeMillis();
        touch.onTouch(surface, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Each step moves a fifth of the distance, so step 5 ends at (x2, y2).
        for (int step = 1; step <= 5; step++)
            touch.onTouch(surface, MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * step / 5, y1 + (y2 - y1) * step / 5, 0));
        // Without lift the gesture stays open, so a test can check its preview before sending the
        // up event itself.
        if (lift)
            touch.onTouch(surface, MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x2, y2, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void dragsSeekOrSetVolumeAndBrightnessByTheirSideAndTapsToggleTheControls() {
        VideoPlayerActivity player = open(0).get();
        View surface = player.findViewById(R.id.rl_allview);
        VideoView video = video(player);
        // Drag distances are taken as fractions of the VideoView's size.
        int width = video.getWidth();
        int height = video.getHeight();
        TextView level = (TextView) player.findViewById(R.id.tv_voice_light);

        // A horizontal drag of a tenth of the width over a 600000 ms video previews "[+60s]". The
        // separate up event then seeks to 60000 and plays.
        shadowOf(video).setDuration(600000);
        drag(surface, width * 0.3f, height * 0.5f, width * 0.4f, height * 0.5f, false);
        assertEquals("[+60s]", ((TextView) player.findViewById(R.id.tv_forward)).getText().toString());
        long now = SystemClock.uptimeMillis();
        shadowOf(surface).getOnTouchListener().onTouch(surface,
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, width * 0.4f, height * 0.5f, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(60000, video.getCurrentPosition());
        assertTrue(video.isPlaying());

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // From volume 5, an upward drag of 0.4 of the height on the right side adds 0.4 of the
        // maximum, capped at the maximum. With a maximum of 15 that is 5 + 6 = 11, shown as 73%.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        drag(surface, width * 0.8f, height * 0.7f, width * 0.8f, height * 0.3f, true);
        int volume = Math.min(max, 5 + (int) (max * 0.4f));
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals((int) (100.0 * volume / max) + "%", level.getText().toString());

        // An upward drag of 0.3 of the height on the left side sets the window brightness to 0.8,
        // shown as "80%".
        drag(surface, width * 0.2f, height * 0.7f, width * 0.2f, height * 0.4f, true);
        assertEquals(0.8f, player.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals("80%", level.getText().toString());

        View decor = player.getWindow().getDecorView();
        // 4 is SYSTEM_UI_FLAG_FULLSCREEN. A tap without movement clears it, and a later tap sets
        // it again.
        assertEquals(4, decor.getSystemUiVisibility());
        drag(surface, width * 0.5f, height * 0.5f, width * 0.5f, height * 0.5f, true);
        assertEquals(0, decor.getSystemUiVisibility());
        // Advancing the main looper by a second runs any delayed task the first tap posted before
        // the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        drag(surface, width * 0.5f, height * 0.5f, width * 0.5f, height * 0.5f, true);
        assertEquals(4, decor.getSystemUiVisibility());
    }
}
