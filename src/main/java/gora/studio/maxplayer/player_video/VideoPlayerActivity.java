/*
 * Plays videos from a list passed in the launching intent, one at a time, in a full-screen
 * VideoView with sliding control bars, ads when AppConfig.showAds is on, and a resume position
 * saved per file name in the "LastVideoContinue" preferences. onCreate reads the list and start
 * index, binds the views and calls openVideo. openVideo picks how to start (directly, from 0, or
 * through a resume dialog) and installs the prepared, info, completion and error listeners. The
 * main-thread uiHandler drives a one-second progress loop, the auto-hide of the controls, the
 * deferred seek of a horizontal drag and the fade of the volume/brightness overlay.
 * GestureController turns drags into seek, volume or brightness changes and shares isTouching,
 * controlsVisible, seekTarget and the gesture baselines with the activity, and resetGesture on
 * finger-up applies what the drag left pending.
 */
package gora.studio.maxplayer.player_video;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import gora.studio.maxplayer.AppConfig;
import gora.studio.maxplayer.R;
import gora.studio.maxplayer.model.VideoItem;
import gora.studio.maxplayer.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own listener for button clicks and seek-bar drags and receives VideoPresenter
 * callbacks, which are left empty here.
 */
public class VideoPlayerActivity extends AppCompatActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, VideoPresenter.PresenterCallback {
    /**
     * Static, so it is shared by every instance of this activity; its file name (see getFileName)
     * is the preferences key for the saved position.
     */
    static Uri currentUri = null;
    private RelativeLayout allViewLayout;
    private LinearLayout bottomLayout;
    private ImageView cropButton;
    private ImageView backButton;
    private ImageView fullscreenButton;
    private ImageView nextButton;
    private ImageView prevButton;
    private ImageView playPauseButton;
    private long duration;
    private TextView forwardText;
    private RelativeLayout forwardLayout;
    private TextView forwardMinText;
    private RelativeLayout loadingLayout;
    private ImageView menuButton;
    private RelativeLayout titleLayout;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, message 1 stops
     * rescheduling itself, updateProgress changes nothing and message 2 does not hide the
     * controls.
     */
    private boolean isSeeking;
    /**
     * Set by onScroll while a drag is in progress and cleared by resetGesture and by the tap
     * callbacks; it pauses the progress loop and the auto-hide in the same way as isSeeking.
     */
    private boolean isTouching;
    /**
     * Starts true, so the hideControls call at the top of openVideo really runs on the first
     * video.
     */
    private boolean controlsVisible;
    /**
     * Set only by onBackPressed, just before the default back handling, so that onPause takes its
     * stop-and-save branch.
     */
    private boolean isExiting;
    private Handler uiHandler;
    private AudioManager audioManager;
    private SeekBar seekBar;
    private TextView totalTimeText;
    private TextView curTimeText;
    private TextView titleText;
    private VideoView videoView;
    /**
     * With the check errorCount > maxRetries in onError, five here means six reloads and a dialog
     * on the seventh error.
     */
    private final int maxRetries;
    private int errorCount;
    /**
     * Milliseconds the controls stay up before message 2 hides them.
     */
    private int hideDelay;
    ArrayList<Object> pendingItems;

    /**
     * Saved position in milliseconds, read from prefs under the current file name.
     */
    int resumePosition;
    /**
     * Window brightness at the start of the current drag; -1 means it has not been read yet for
     * this gesture.
     */
    private float startBrightness;
    /**
     * Target in milliseconds of a horizontal drag, or -1 when no seek is pending; message 3
     * applies it and sets it back to -1.
     */
    private long seekTarget;
    private TextView tipText;
    private RelativeLayout voiceLightLayout;
    private ImageView voiceLightIcon;
    private TextView voiceLightText;
    private int maxVolume;
    /**
     * Music volume at the start of the current drag; -1 means it has not been read yet for this
     * gesture.
     */
    private int startVolume;
    GestureDetector gestureDetector;
    String videoTitle;
    String videoPath;
    private ArrayList<VideoItem> videoList;
    private int startIndex;
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * While false, openVideo asks through a dialog whether to resume; when true it starts the file
     * at 0 without asking.
     */
    boolean resumeFlag;
    /**
     * Loaded by wasPaused, savePosition and clearSavedPosition; the Resume button reads it and
     * relies on openVideo's wasPaused call having loaded it.
     */
    SharedPreferences prefs;
    private static int ASPECT_ORIGINAL = 0;
    private static int ASPECT_4_3 = 1;
    private static int ASPECT_16_9 = 2;
    /**
     * Applied by onConfigurationChanged after every rotation.
     */
    private int defaultAspect;
    /**
     * Index into videoList of the video now playing; the prev and next buttons keep it within 0
     * and size minus one.
     */
    int currentIndex;
    VideoPresenter presenter;
    ImageView unlockButton;
    /**
     * Set by the menu button and cleared by the unlock button; while true onScroll ignores drags.
     */
    boolean controlsLocked;
    /**
     * Loads the next interstitial; it is called once in onCreate and again from onAdClosed when
     * the ad closes in portrait.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);


    }

  private int screenHeight;
    private int screenWidth;
    /**
     * Sets the defaults before onCreate runs; the handler is bound to the main looper, so each
     * message runs on the UI thread and may touch views.
     */
    public VideoPlayerActivity() {
        maxRetries = 5;
        logTag = "gs_MainActivity_max";
        startBrightness = -1.0F;
        cropMode = 0;
        errorCount = 0;
        defaultAspect = ASPECT_16_9;
        hideDelay = 3000;
        pendingItems = new ArrayList<>();
        controlsLocked = false;
        // 1: refresh progress, 2: hide controls, 3: apply pending gesture seek, 4: hide volume/brightness overlay
        this.uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    // The loop keeps itself going only while nobody is dragging; once it stops,
                    // onStopTrackingTouch, resetGesture or showControls restart it with a new
                    // message 1.
                    case 1:
                        VideoPlayerActivity.this.updateProgress();
                        if (!VideoPlayerActivity.this.isSeeking && !VideoPlayerActivity.this.isTouching) {
                            sendMessageDelayed(obtainMessage(1), 1000);
                            updatePlayButton();

                        }
                        break;
                    // A hide that arrives during a drag is dropped, and the next hide is queued
                    // when the drag ends.
                    case 2:
                        if (!VideoPlayerActivity.this.isSeeking && !VideoPlayerActivity.this.isTouching) {
                            VideoPlayerActivity.this.hideControls();
                        }
                        break;
                    // Applies a horizontal drag's target after the finger lifts and restarts
                    // playback that seekByScroll paused; clearing seekTarget stops a later
                    // finger-up from seeking again.
                    case 3:
                        VideoPlayerActivity.this.forwardText.setText("");
                        VideoPlayerActivity.this.forwardMinText.setText("");
                        VideoPlayerActivity.this.forwardLayout.setVisibility(View.GONE);
                        VideoPlayerActivity.this.videoView.seekTo((int) VideoPlayerActivity.this.seekTarget);
                        VideoPlayerActivity.this.videoView.start();
                        VideoPlayerActivity.this.seekTarget = -1L;
                        break;
                    // Hides the volume/brightness overlay and the loading view 500 ms after
                    // finger-up, as queued by resetGesture.
                    case 4:
                        VideoPlayerActivity.this.voiceLightLayout.setVisibility(View.GONE);
                        VideoPlayerActivity.this.loadingLayout.setVisibility(View.GONE);
                }
            }
        };

        this.isTouching = false;
        this.controlsVisible = true;

        this.resumeFlag = false;
        this.isExiting = false;
        // -1 marks that no gesture seek is pending.
        this.seekTarget = -1L;
        screenHeight = 0;
        screenWidth = 0;
        this.startVolume = -1;
    }




    /**
     * Window flags and landscape orientation come before setContentView, ads are set up next, then
     * the intent list is read and the views are bound, and openVideo runs last because it needs
     * every view and listener. EXTRA_VIDEOS must be present and EXTRA_POSITION a valid index, or
     * the list access throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.gs_activity_video_player_max);
        // Created even when ads are off, so onBackPressed's isLoaded call always has an object.
        interstitialAd = new InterstitialAd(this);

        if (AppConfig.showAds) {

            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            // After an ad closes in landscape the screen turns to portrait; in portrait another ad
            // is loaded.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else
                        loadAd();
                }

                @Override
                public void onAdLoaded() {
                }
            });
            loadAd();
        }

        // Each entry gives a path, which Uri.parse turns into the URI to play, and a title for the
        // header.
        this.videoList = getIntent().getParcelableArrayListExtra("EXTRA_VIDEOS");
        this.startIndex = getIntent().getIntExtra("EXTRA_POSITION", 0);

        currentIndex = this.startIndex;
        Log.v("mPosition selected", this.videoList.get(currentIndex).getPath());
        Log.v("mPosition selected", this.videoList.get(currentIndex).getTitleText());
        Log.v("mPosition selected", "" + currentIndex);
        // Logs the path, title text and index of every entry in the list.
        for (int position = 0; position < videoList.size(); position++) {
            Log.v("mPosition - path", this.videoList.get(position).getPath());
            Log.v("mPosition - Album name", this.videoList.get(position).getTitleText());
            Log.v("mPosition -", "" + position);
        }
        presenter = new VideoPresenter(this);
        this.presenter.setCallback(this);
        this.playViewLayout = (LinearLayout) findViewById(R.id.play_view);
        this.videoTitle = this.videoList.get(this.startIndex).getTitle();
        this.videoPath = this.videoList.get(this.startIndex).getPath();
        this.titleText = (TextView) findViewById(R.id.tv_title);
        currentUri = Uri.parse(this.videoPath);
        this.titleText.setText(videoTitle);

        this.videoView = (VideoView) findViewById(R.id.videoview);

        this.cropButton = (ImageView) findViewById(R.id.crop);
        cropButton.setOnClickListener(this);

        this.menuButton = (ImageView) findViewById(R.id.iv_menu);
        this.menuButton.setOnClickListener(this);

        this.prevButton = (ImageView) findViewById(R.id.iv_prev);
        this.prevButton.setOnClickListener(this);

        this.nextButton = (ImageView) findViewById(R.id.iv_next);
        this.nextButton.setOnClickListener(this);

        this.unlockButton = (ImageView) findViewById(R.id.img_unlock);
        this.unlockButton.setOnClickListener(this);

        this.titleLayout = (RelativeLayout) findViewById(R.id.rl_tt);
        titleLayout.setOnClickListener(this);

        this.allViewLayout = (RelativeLayout) findViewById(R.id.rl_allview);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.load_view);

        this.voiceLightLayout = (RelativeLayout) findViewById(R.id.voice_light);
        this.backButton = (ImageView) findViewById(R.id.iv_back);

        this.backButton.setOnClickListener(this);

        this.fullscreenButton = (ImageView) findViewById(R.id.iv_fullscreen);
        this.fullscreenButton.setOnClickListener(this);

        this.playPauseButton = (ImageView) findViewById(R.id.iv_start_pause);
        this.playPauseButton.setOnClickListener(this);

        this.voiceLightIcon = (ImageView) findViewById(R.id.img_voice_light);
        this.bottomLayout = (LinearLayout) findViewById(R.id.ly_floor);
        // Sizes the video view to the full display, as fitToScreen does later.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.heightPixels;
        layoutParams.leftMargin = 0;
        videoView.setLayoutParams(layoutParams);

        this.tipText = (TextView) findViewById(R.id.tv_tip);
        this.voiceLightText = (TextView) findViewById(R.id.tv_voice_light);

        this.totalTimeText = (TextView) findViewById(R.id.tv_time);
        this.curTimeText = (TextView) findViewById(R.id.tv_curtime);
        this.forwardText = (TextView) findViewById(R.id.tv_forward);
        this.forwardLayout = (RelativeLayout) findViewById(R.id.rel_forward);
        this.forwardMinText = (TextView) findViewById(R.id.tv_forward_min);
        this.seekBar = (SeekBar) findViewById(R.id.sb_time);

        // Progress is kept in thousandths of the duration: 45 s of a 180 s video gives 250. The
        // secondary progress is the buffer percentage times 10 on the same scale.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(this);
        this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        gestureDetector = new GestureDetector(this, new GestureController());

        // Touches go to the gesture detector first; an event it consumes, such as a single tap,
        // skips resetGesture.
        allViewLayout.setClickable(true);
        allViewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                } else {
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            // Finger-up after a drag is not consumed by the detector and lands
                            // here, where the pending seek and the overlay fade are handled.
                            resetGesture();
                            break;
                    }
                    return false;
                }
            }
        });

        this.openVideo(currentUri);

    }


        /**
         * Takes the last path segment of the URI string: "/sdcard/Movies/a.mp4" gives "a.mp4".
         * Files with the same name in different folders therefore share one saved position.
         */
        String  getFileName(Uri uri){
            return new File(uri.toString()).getName();
        }

        /**
         * The seek is issued right after setVideoURI; the prepared listener set by openVideo seeks
         * again once the file is ready.
         */
        private void seekAndStart(int resumePosition, VideoView videoView){
            videoView.seekTo(resumePosition);
            videoView.start();
        }

        /**
         * The dialog cannot be cancelled, so one of the two buttons must be pressed before any URI
         * is set for this file.
         */
        public void showResumeDialog(final String videoFileName, final VideoView videoView) {
            android.support.v7.app.AlertDialog.Builder alertDialog =
                    new android.support.v7.app.AlertDialog.Builder(this, R.style.ThemeDialogCustom);

            alertDialog.setMessage("Do you wish to resume from where you stopped?").setCancelable(false).setIcon(R.mipmap.icon128).setTitle(videoFileName)
                    .setPositiveButton("Start Over", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Start Over zeroes the position and clears the PAUSED flag, so
                            // onPrepared starts the file from the beginning.
                            clearSavedPosition(videoFileName, videoView);
                            videoView.setVideoURI(currentUri);
                        }

                    }).setNegativeButton("Resume", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // PAUSED stays true here, so onPrepared also seeks to this saved position when
                    // the file is ready.
                    resumePosition = prefs.getInt(videoFileName, 0);
                    videoView.setVideoURI(currentUri);
                    seekAndStart(resumePosition, videoView);

                }

            });

            alertDialog.create().show();
        }

        /**
         * The PAUSED flag is a single entry for all files, and the arguments are not read; once
         * any position is saved it stays true until Start Over clears it.
         */
        private boolean wasPaused(String videoFileName, VideoView videoView) {
            prefs = getSharedPreferences("LastVideoContinue", MODE_PRIVATE);
            return prefs.getBoolean("PAUSED", false);
        }

        /**
         * Stores the current position in milliseconds under the file name and sets PAUSED; commit
         * writes synchronously, so the value is stored before a following finish.
         */
        public void savePosition(String videoFileName, VideoView videoView) {
            prefs = getSharedPreferences("LastVideoContinue", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(videoFileName, videoView.getCurrentPosition());
            editor.putBoolean("PAUSED", true);
            editor.commit();
        }

        /**
         * Writes 0 for this file and clears the PAUSED flag for every file.
         */
        public void clearSavedPosition(String videoFileName, VideoView videoView) {
            prefs = getSharedPreferences("LastVideoContinue", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(videoFileName, 0);
            editor.putBoolean("PAUSED", false);
            editor.commit();
        }



    private final String logTag;
    /**
     * Fits the root layout to the screen, hides the controls and chooses how to start. With PAUSED
     * set and a saved position above 0, it either starts from 0 (resumeFlag) or shows the resume
     * dialog, which sets the URI later. In every other case the URI is set at once. The listeners
     * installed below serve every later setVideoURI on this view, including the reloads after
     * completion and errors.
     */
    private void openVideo(final Uri uri) {
        this.screenWidth = ViewUtils.getScreenWidth(this);
        this.screenHeight = ViewUtils.getScreenHeight(this);
        // The cast requires the root layout's parent to be a FrameLayout.
        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) this.allViewLayout.getLayoutParams();
        rootParams.height = this.screenHeight;
        rootParams.width = this.screenWidth;
        this.allViewLayout.setLayoutParams(rootParams);
        hideControls();
        if (wasPaused(getFileName(uri), this.videoView)) {
            resumePosition = prefs.getInt(getFileName(uri), 0);
            if (resumePosition > 0) {
                if (resumeFlag) {
                    this.videoView.setVideoURI(uri);
                    seekAndStart(0, this.videoView);
                } else
                    showResumeDialog(getFileName(uri), this.videoView);
            } else
                this.videoView.setVideoURI(uri);
        } else {
            this.videoView.setVideoURI(uri);
        }
        // Runs after every prepare, reloads included: with PAUSED set, it seeks to the file's
        // saved position, so a stored 65000 starts the video at 1:05; otherwise playback starts at
        // 0.
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                if (wasPaused(getFileName(uri), videoView)) {
                    resumePosition = prefs.getInt(getFileName(uri), 0);
                    videoView.seekTo(resumePosition);
                    videoView.start();
                } else
                    videoView.start();
            }
        });
        this.videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                Log.d(logTag, "setOnInfoListener");
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        tipText.setText("loading");
                        loadingLayout.setVisibility(View.VISIBLE);
                        updatePlayButton();
                        break;
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        // The duration is read once frames start to render; onProgressChanged uses
                        // it, so a seek-bar drag before this maps to position 0.
                        duration = videoView.getDuration();
                        totalTimeText.setText(ViewUtils.formatTime(duration));
                        break;
                }
                // Runs for every info event, whichever case matched: the loading view is hidden
                // and the controls are shown for hideDelay.
                loadingLayout.setVisibility(View.GONE);
                showControls(hideDelay);
                updatePlayButton();
                return false;

            }
        });


        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                Log.d(logTag, "onCompletion");
                // At the end of the file the same URI is loaded again, and onPrepared then starts
                // it, from the saved position if PAUSED is set.
                loadingLayout.setVisibility(View.VISIBLE);
                updatePlayButton();
                videoView.stopPlayback();
                player.release();
                videoView.setVideoURI(uri);
            }

        });

        this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                // The count covers the activity's whole life, later videos included: errors one to
                // six reload the file, and from the seventh on a dialog offers only a button that
                // finishes the activity.
                if (errorCount > maxRetries) {
                    new AlertDialog.Builder(VideoPlayerActivity.this).setMessage("error.....").setPositiveButton(R.string.VideoView_error_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setCancelable(false).show();
                } else {
                    videoView.stopPlayback();
                    player.release();
                    videoView.setVideoURI(uri);
                }
                errorCount++;
                // Returning true reports the error to VideoView as handled, so it shows no dialog
                // of its own over the reload or the dialog above.
                return true;
            }
        });

    }

    /**
     * Example: at 45000 ms of 180000 ms the bar is set to 250, and a 40% buffer sets the secondary
     * bar to 400. A zero duration leaves the main bar unchanged. During a drag nothing is updated
     * and 0 is returned.
     */
    private long updateProgress() {
        long progress = 0;
        if (!isSeeking && !isTouching) {
            long position = videoView.getCurrentPosition();
            long duration = videoView.getDuration();
            if (seekBar != null) {
                if (duration > 0) {
                    long pos = 1000 * position / duration;
                    seekBar.setProgress((int) pos);
                }

                int percent = videoView.getBufferPercentage();
                seekBar.setSecondaryProgress(percent * 10);
            }

            progress = position;
            curTimeText.setText(ViewUtils.formatTime(progress));
        }
        return progress;
    }

    /**
     * Slides the title bar up and the bottom bar down and hides the status bar; nothing happens if
     * the controls are already hidden.
     */
    private void hideControls() {
        if (controlsVisible) {
            View decor = getWindow().getDecorView();
            // The status bar hides with the controls; showControls brings it back.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            hideToolbar(titleLayout);
            hideFloor(bottomLayout);
            controlsVisible = false;
        }
    }

    /**
     * Restarts the progress loop with message 1 and replaces any pending hide with one after
     * timeout milliseconds; a timeout of 0 leaves the controls up until something hides them.
     */
    private void showControls(int timeout) {
        if (!controlsVisible) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            showToolbar(titleLayout);
            showFloor(bottomLayout);
            controlsVisible = true;
            uiHandler.sendEmptyMessage(1);
            uiHandler.removeMessages(2);
            if (timeout != 0) {
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2), timeout);
            }
        }
    }
    /**
     * Slides a bar up from 75 dp below its place (plus the navigation bar height on KitKat and
     * later) to translation 0 over 400 ms.
     */
    public void showFloor(final View view) {
        ValueAnimator va;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            va = ValueAnimator.ofFloat(ViewUtils.dpToPx(this, 75F)+ViewUtils.getNavigationBarHeight(this), 0);
        } else {
            va = ValueAnimator.ofFloat(ViewUtils.dpToPx(this, 75F), 0);
        }
        va.setTarget(view);
        va.setDuration(400).start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationY = (Float) animation.getAnimatedValue();
                view.setTranslationY(translationY);
            }
        });


    }
    private void hideFloor(final View view) {

        // When the banner is on screen, its height is added so the bar moves fully clear of it.
        // With ads off the banner is never found, and the bar moves by its own height.
        if (adView != null && adView.isShown()) {
            // Three parts add up: 75 dp, the navigation bar height on KitKat and later, and the
            // banner height.
            int adViewHeight = adView.getHeight();
            ValueAnimator va = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                va = ValueAnimator.ofFloat(0, ViewUtils.dpToPx(this, 75F) + ViewUtils.getNavigationBarHeight(VideoPlayerActivity.this) + adViewHeight);
            } else {
               va = ValueAnimator.ofFloat(0f, ViewUtils.dpToPx(this, 75F) + adViewHeight);
            }
            va.setTarget(view);
            va.setDuration(400).start();
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float translationY = (Float) animation.getAnimatedValue();
                    view.setTranslationY(translationY);
                }
            });
        } else {

            ValueAnimator va = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                va = ValueAnimator.ofFloat(0, ViewUtils.dpToPx(this, 75F) + ViewUtils.getNavigationBarHeight(VideoPlayerActivity.this));
            } else {
                va = ValueAnimator.ofFloat(0f, ViewUtils.dpToPx(this, 75F));
            }
            va.setTarget(view);
            va.setDuration(400).start();
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float translationY = (Float) animation.getAnimatedValue();
                    view.setTranslationY(translationY);
                }
            });

        }
    }
    /**
     * Slides the title bar down from 55 dp above its place (plus the navigation bar height on
     * KitKat and later) to 0 over 500 ms; hideToolbar runs the same range in reverse.
     */
    public void showToolbar(final View view) {
        ValueAnimator va;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            va = ValueAnimator.ofFloat(-(ViewUtils.dpToPx(this, 55F) + ViewUtils.getNavigationBarHeight(VideoPlayerActivity.this)), 0);
        } else {
            va = ValueAnimator.ofFloat(-ViewUtils.dpToPx(this, 55F), 0);
        }
        va.setTarget(view);
        va.setDuration(500).start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationY = (Float) animation.getAnimatedValue();
                view.setTranslationY(translationY);
            }
        });


    }
    private void hideToolbar(final View view) {
        ValueAnimator va;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            va = ValueAnimator.ofFloat(0, -(ViewUtils.dpToPx(this, 55F) + ViewUtils.getNavigationBarHeight(VideoPlayerActivity.this)));
        } else {
            va = ValueAnimator.ofFloat(0, -ViewUtils.dpToPx(this, 55F));
        }
        va.setTarget(view);
        va.setDuration(500).start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationY = (Float) animation.getAnimatedValue();
                view.setTranslationY(translationY);
            }
        });

    }
    /**
     * Bound in onCreate; the menu and unlock buttons change its visibility, and only
     * GestureController's show and hide methods move it.
     */
    private LinearLayout playViewLayout;
    /**
     * Cycles 0, 1, 2 and back to 0 through the crop button.
     */
    int cropMode=0;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_start_pause:
                // The button icon is updated after each change, so it always matches whether the
                // video is playing.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    updatePlayButton();
                } else {
                    videoView.start();
                    updatePlayButton();
                }
                break;
            case R.id.iv_back:
                // The first back press saves and turns to portrait, and a back press in portrait
                // saves and finishes.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    // The position is saved before the orientation request, so a later exit can
                    // resume from it.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    savePosition(getFileName(currentUri), videoView);
                } else {
                    savePosition(getFileName(currentUri), videoView);
                    finish();
                }
                break;
            case R.id.iv_fullscreen:
                toggleOrientation();
                break;
            case R.id.iv_prev:
                // On the first video this does nothing.
                if (this.currentIndex > 0) {
                    // Prev and next both save the current file's position before the index
                    // changes; prev opens through switchVideo and next through playVideoAt.
                    savePosition(getFileName(currentUri), videoView);
                    currentIndex--;
                    switchVideo(this.currentIndex);
                }
                break;
            case R.id.iv_next:
                // On the last video this does nothing.
                if (this.currentIndex < videoList.size() - 1) {
                    savePosition(getFileName(currentUri), videoView);
                    currentIndex++;
                    playVideoAt(this.currentIndex);
                }
                break;
            case R.id.crop:
                // Each press moves one step: 1 stretches, 2 fits, and 3 crops and resets the mode
                // to 0, so the toasts read STRETCH, FIT TO SCREEN, CROP and then repeat.
                cropMode++;
                if (cropMode ==1) {
                    cropButton.setImageResource(R.drawable.fm_strech);
                    stretchVideo();
                    Toast.makeText(this,"STRETCH",Toast.LENGTH_SHORT).show();
                }
                else if (cropMode == 2) {
                    cropButton.setImageResource(R.drawable.fm_fitscreen);
                    fitToScreen();
                    Toast.makeText(this,"FIT TO SCREEN",Toast.LENGTH_SHORT).show();
                }
                else {
                    cropButton.setImageResource(R.drawable.fm_crop);
                    cropVideo(videoView);
                    Toast.makeText(this,"CROP",Toast.LENGTH_SHORT).show();
                    cropMode = 0;
                }
                break;
            case R.id.img_unlock:
                // Undoes the menu lock: every bar and the overlay icon and text become visible
                // again, the unlock button disappears and drags work again.
                bottomLayout.setVisibility(View.VISIBLE);
                playViewLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                unlockButton.setVisibility(View.GONE);
                voiceLightIcon.setVisibility(View.VISIBLE);
                voiceLightText.setVisibility(View.VISIBLE);
                controlsLocked = false;
                break;
            case R.id.iv_menu:
                // Locks the screen: the bars and overlay icon and text are hidden, only the unlock
                // button stays, and controlsLocked makes onScroll ignore drags.
                bottomLayout.setVisibility(View.GONE);
                playViewLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                unlockButton.setVisibility(View.VISIBLE);
                voiceLightIcon.setVisibility(View.GONE);
                voiceLightText.setVisibility(View.GONE);
                controlsLocked = true;
               break;
        }
    }

    /**
     * Sizes the video view to the full display metrics, the same size onCreate gives it.
     */
    private void fitToScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)videoView.getLayoutParams();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.heightPixels;
        layoutParams.leftMargin = 0;
        videoView.setLayoutParams(layoutParams);
    }

    /**
     * The ratios come from integer division of the screen size and the view's current layout size;
     * whichever branch runs, the width becomes WRAP_CONTENT and the height MATCH_PARENT.
     */
    private void stretchVideo() {
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        int videoWidth = lp.width;
        int videoHeight = lp.height;

        int screenProportion = screenWidth / screenHeight;
        int videoProportion = videoWidth / videoHeight;

        if(videoProportion > screenProportion){
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        }else{
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        videoView.setLayoutParams(lp);
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (!this.isExiting && this.videoView.isEnabled()) {
            // Home or another app while a video plays or is paused: the position is saved and
            // playback paused. onResume's resume prepares the file again, and onPrepared seeks
            // back to it. While the resume dialog is up no file is set, the position is 0, and
            // the saved one stays.
            if (this.videoView.getCurrentPosition() > 0) {
                savePosition(getFileName(currentUri), this.videoView);
                this.videoView.pause();
            }
        } else {
            // Reached when back set isExiting or when the view is disabled; the position is saved
            // even when it is 0, and a saved 0 makes the next openVideo set the URI without
            // asking.
            savePosition(getFileName(currentUri), this.videoView);
            videoView.stopPlayback();
            videoView.resume();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the view's current video, and the prepared listener then seeks to the saved
        // position while PAUSED is set.
        this.videoView.resume();
    }

    @Override
    protected void onDestroy() {
        // Ends the self-rescheduling progress loop and any pending hide, seek or overlay message.
        this.uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With an interstitial loaded, the ad is shown and the method goes on to mark exiting and
        // run the default back handling. With none loaded, a landscape screen turns to portrait
        // and stays open, and a portrait screen exits.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        this.isExiting = true;
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both branches fit the root layout to the new screen size.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) this.allViewLayout.getLayoutParams();
            rootParams.height = ViewUtils.getScreenHeight(this);
            rootParams.width = ViewUtils.getScreenWidth(this);
            this.allViewLayout.setLayoutParams(rootParams);
            this.fullscreenButton.setImageResource(R.drawable.fm_icon_live_normal);
        } else {
            // Going to portrait sets the fullscreen window flag again.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) this.allViewLayout.getLayoutParams();
            rootParams.height = ViewUtils.getScreenHeight(this);
            rootParams.width = ViewUtils.getScreenWidth(this);
            this.allViewLayout.setLayoutParams(rootParams);
            this.fullscreenButton.setImageResource(R.drawable.fm_icon_live_fullscreen_normal);
        }
        // Re-applies 16:9 after every rotation, based on the requested orientation rather than
        // newConfig.
        applyAspectRatio(defaultAspect);
    }

    /**
     * While playing, the button shows the stop icon, which pauses on press; otherwise it shows the
     * play icon.
     */
    private void updatePlayButton() {
        if (videoView.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.fm_ic_stop_white_24dp);
        } else playPauseButton.setImageResource(R.drawable.fm_ic_play_arrow_white_24dp);
    }

    /**
     * Clears the gesture baselines so the next drag reads the volume and brightness again.
     */
    private void resetGesture() {
        this.isTouching = false;
        this.startVolume = -1;
        this.startBrightness = -1.0F;
        // A pending seek replaces any queued message 3 with one that runs at once, then queues the
        // hide after hideDelay and a progress refresh after one second, since the loop stopped
        // while isTouching was true.
        if (this.seekTarget >= 0) {
            this.uiHandler.removeMessages(3);
            this.uiHandler.sendEmptyMessage(3);
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(2), hideDelay);
            this.uiHandler.sendEmptyMessageDelayed(1, 1000);
        }

        this.uiHandler.removeMessages(4);
        // The overlay fade is always queued again, so quick repeated drags keep it up until 500 ms
        // after the last finger-up.
        this.uiHandler.sendEmptyMessageDelayed(4, 500);
    }

    /**
     * Only requests the other orientation; the layout is refit in onConfigurationChanged.
     */
    private void toggleOrientation() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    /**
     * Same steps as stretchVideo, applied to the given view: WRAP_CONTENT width and MATCH_PARENT
     * height in either branch.
     */
    private void cropVideo(VideoView surfaceView){

        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        int videoWidth = lp.width;
        int videoHeight = lp.height;

        int screenProportion = screenWidth / screenHeight;
        int videoProportion = videoWidth / videoHeight;

        if(videoProportion > screenProportion){
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        }else{
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        surfaceView.setLayoutParams(lp);
    }

    public void playVideoAt(int index) {
        // Only an index below the list size is played; any exception while opening is printed and
        // the current video stays.
        if (videoList.size() > 0) {
            if (index < videoList.size()) {
                try {
                    this.videoPath = this.videoList.get(index).getPath();
                    titleText.setText(this.videoList.get(index).getTitle());
                    currentUri = Uri.parse(this.videoPath);
                    openVideo(currentUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void switchVideo(int index) {
        // Only a non-negative index is accepted; the prev button keeps it below the list size.
        if (this.videoList.size() > 0 && index >= 0) {
            this.videoPath = this.videoList.get(index).getPath();
            titleText.setText(this.videoList.get(index).getTitle());
            currentUri = Uri.parse(this.videoPath);
            openVideo(currentUri);
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            Log.d("sqqqq", "onProgressChanged");
            // Maps thousandths back to milliseconds: a 200000 ms duration and progress 250 give
            // 50000. Only moves made by the user seek, so the progress loop's own setProgress
            // calls do not.
            int newPosition = (int) (this.duration * progress * 1.0d / 1000.0d);
            this.videoView.seekTo(newPosition);
            this.curTimeText.setText(ViewUtils.formatTime(newPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.isSeeking = true;
        // The music stream is muted while the thumb is dragged, and isSeeking halts the progress
        // loop and the auto-hide.
        this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        this.isSeeking = false;
        // Unmutes, then queues the hide and restarts the progress loop, which stopped during the
        // drag.
        this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(2), hideDelay);
        this.uiHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Both presenter callbacks are empty.
     */
    @Override
    public void onPlaybackStopped() {
    }
    @Override
    public void onPlaybackPaused() {
    }

    /**
     * In landscape the chosen ratio fills the screen height; in portrait it fills the width.
     * ASPECT_ORIGINAL keeps the view's current size. If a size comes out 0, for example before
     * layout, nothing changes.
     */
    public void applyAspectRatio(int mode) {
        int targetWidth = 0;
        int targetHeight = 0;
        this.screenWidth = ViewUtils.getScreenWidth(this);
        this.screenHeight = ViewUtils.getScreenHeight(this);
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

            if (mode == ASPECT_ORIGINAL) {
                targetWidth = this.videoView.getWidth();
                targetHeight = this.videoView.getHeight();
            } else if (mode == ASPECT_4_3) {
                // The division comes first: a height of 1080 gives 360 × 4 = 1440, and a height of
                // 1000 gives 333 × 4 = 1332.
                targetWidth = (this.screenHeight / 3) * 4;
                targetHeight = this.screenHeight;
            } else if (mode == ASPECT_16_9) {
                targetWidth = (this.screenHeight / 9) * 16;
                targetHeight = this.screenHeight;
            }
        } else {
            if (mode == ASPECT_ORIGINAL) {
                targetWidth = this.videoView.getWidth();
                targetHeight = this.videoView.getHeight();
            } else if (mode == ASPECT_4_3) {
                targetWidth = this.screenWidth ;
                // A portrait width of 1080 gives 810 for 4:3, and 16:9 below gives 607.
                targetHeight = (this.screenWidth * 3) / 4;
            } else if (mode == ASPECT_16_9) {
                targetWidth = this.screenWidth;
                targetHeight = (this.screenWidth * 9) / 16;
            }
        }
        if (targetWidth > 0 && targetHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.videoView.getLayoutParams();
            layoutParams.width = targetWidth;
            layoutParams.height = targetHeight;
            this.videoView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Turns touches on the root layout into taps and drags. The gesture kind and screen side are
     * fixed per touch in firstScroll, onRightHalf and horizontalScroll, and the activity's fields
     * hold the rest of the gesture state.
     */
    public class GestureController extends GestureDetector.SimpleOnGestureListener {
        private boolean firstScroll;

        private boolean onRightHalf;
        private boolean horizontalScroll;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            VideoPlayerActivity.this.isTouching = false;
            return true;
        }

        /**
         * Arms firstScroll so the next drag picks its kind again; the default return is kept.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            VideoPlayerActivity.this.isTouching = false;
            this.firstScroll = true;
            return super.onDown(e);
        }

        /**
         * Toggles the controls through this class's own show and hide, which also move
         * playViewLayout. Returning true makes the touch listener skip resetGesture for this tap.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            VideoPlayerActivity.this.isTouching = false;
            if (VideoPlayerActivity.this.controlsVisible) {
                hideControls();
            } else {
                showControls(hideDelay);
            }
            return true;
        }

        /**
         * Same as the activity's showControls, but it also slides in playViewLayout and uses a 55
         * dp offset for the bottom bars.
         */
        public void showControls(int timeout) {
            if (!VideoPlayerActivity.this.controlsVisible) {
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                animateToolbarIn(titleLayout);
                animateFloorIn(bottomLayout);
                // playViewLayout slides in with the bottom bar, so a lock made from the menu also
                // hides what this brings in.
                animateFloorIn(playViewLayout);
                VideoPlayerActivity.this.controlsVisible = true;
                VideoPlayerActivity.this.uiHandler.sendEmptyMessage(1);
                VideoPlayerActivity.this.uiHandler.removeMessages(2);
                if (timeout != 0) {
                    VideoPlayerActivity.this.uiHandler.sendMessageDelayed(VideoPlayerActivity.this.uiHandler.obtainMessage(2), timeout);
                }
            }
        }
        public void animateFloorIn(final View view) {
            ValueAnimator va;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                va = ValueAnimator.ofFloat(ViewUtils.dpToPx(VideoPlayerActivity.this, 55F) + ViewUtils.getNavigationBarHeight(VideoPlayerActivity.this), 0);
            } else {
                va = ValueAnimator.ofFloat(ViewUtils.dpToPx(VideoPlayerActivity.this, 55F), 0);
            }
            va.setTarget(view);
            va.setDuration(400).start();
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setTranslationY(((Float) animation.getAnimatedValue()).floatValue());
                }
            });
        }

        public void animateToolbarIn(final View view) {

            ValueAnimator va;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                va = ValueAnimator.ofFloat(-(ViewUtils.dpToPx(VideoPlayerActivity.this, 55F) + ViewUtils.getNavigationBarHeight(VideoPlayerActivity.this)), 0);
            } else {
                va = ValueAnimator.ofFloat(-ViewUtils.dpToPx(VideoPlayerActivity.this, 55F), 0);
            }
            va.setTarget(view);
            va.setDuration(500).start();
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setTranslationY(((Float) animation.getAnimatedValue()).floatValue());
                }
            });
        }
       /**
        * Hides the same bars as the activity's version and playViewLayout too, using the
        * activity's 75 dp floor animation.
        */
       public void hideControls() {
            if (VideoPlayerActivity.this.controlsVisible) {
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                hideToolbar(VideoPlayerActivity.this.titleLayout);
                hideFloor(VideoPlayerActivity.this.bottomLayout);
                hideFloor(VideoPlayerActivity.this.playViewLayout);
                VideoPlayerActivity.this.controlsVisible = false;
            }
        }

        private void adjustVolume(float percent) {
            // The baseline is read once per drag, so the volume follows the total drag from the
            // touch point and not each step.
            if (VideoPlayerActivity.this.startVolume == -1) {
                VideoPlayerActivity.this.startVolume = VideoPlayerActivity.this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (VideoPlayerActivity.this.startVolume < 0) {
                    VideoPlayerActivity.this.startVolume = 0;
                }
            }
            hideControls();
            // percent is the drag up as a fraction of the view height. With a maximum of 15, a
            // start of 6 and a drag of 0.4, the index is 6 + 6 = 12, shown as 80%.
            int index = ((int) (VideoPlayerActivity.this.maxVolume * percent)) + VideoPlayerActivity.this.startVolume;
            if (index > VideoPlayerActivity.this.maxVolume) {
                index = VideoPlayerActivity.this.maxVolume;
            } else if (index < 0) {
                index = 0;
            }
            VideoPlayerActivity.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
            int percentage = (int) (1.0d * index / VideoPlayerActivity.this.maxVolume * 100.0d);
            String volumeText = percentage + "%";
            if (percentage == 0) {
                volumeText = "off";
            }
            // At 0% the text reads "off" and the muted icon is shown.
            int iconId = (percentage == 0) ? R.drawable.fm_ic_volume_off_white_36dp : R.drawable.fm_ic_volume_up_white_36dp;
            VideoPlayerActivity.this.voiceLightIcon.setImageResource(iconId);
            VideoPlayerActivity.this.voiceLightText.setText(volumeText);
            VideoPlayerActivity.this.voiceLightLayout.setVisibility(View.VISIBLE);
            VideoPlayerActivity.this.loadingLayout.setVisibility(View.GONE);
        }

        private void adjustBrightness(float percent) {
            // The baseline is taken once per drag. A window with no brightness override reports a
            // value of 0 or less, so the baseline becomes 0.5.
            if (VideoPlayerActivity.this.startBrightness < 0.0f) {
                VideoPlayerActivity.this.startBrightness = VideoPlayerActivity.this.getWindow().getAttributes().screenBrightness;
                if (VideoPlayerActivity.this.startBrightness <= 0.0f) {
                    VideoPlayerActivity.this.startBrightness = 0.5f;
                } else if (VideoPlayerActivity.this.startBrightness < 0.01f) {
                    VideoPlayerActivity.this.startBrightness = 0.01f;
                }
            }
            VideoPlayerActivity.this.voiceLightLayout.setVisibility(View.VISIBLE);
            VideoPlayerActivity.this.loadingLayout.setVisibility(View.GONE);
            WindowManager.LayoutParams wl = VideoPlayerActivity.this.getWindow().getAttributes();
            // The drag fraction adds directly to the 0–1 brightness: 0.5 plus a 30% drag up gives
            // 0.8, shown as 80%. The result is kept between 0.01 and 1.
            wl.screenBrightness = VideoPlayerActivity.this.startBrightness + percent;
            if (wl.screenBrightness > 1.0f) {
                wl.screenBrightness = 1.0f;
            } else if (wl.screenBrightness < 0.01f) {
                wl.screenBrightness = 0.01f;
            }
            VideoPlayerActivity.this.voiceLightText.setText(((int) (100.0f * wl.screenBrightness)) + "%");
            VideoPlayerActivity.this.voiceLightIcon.setImageResource(R.drawable.fm_ic_brightness_6_white_36dp);
            VideoPlayerActivity.this.getWindow().setAttributes(wl);
        }

        private void seekByScroll(float percent) {
            long currentPosition = VideoPlayerActivity.this.videoView.getCurrentPosition();
            long duration = VideoPlayerActivity.this.videoView.getDuration();
            // percent is the drag right as a fraction of the view width. At 120000 ms of 600000
            // ms, a 10% drag gives 60000, a target of 180000 and a label of "+60s".
            long increase = (long) (duration * percent);
            VideoPlayerActivity.this.seekTarget = currentPosition + increase;
            if (VideoPlayerActivity.this.seekTarget > duration) {
                VideoPlayerActivity.this.seekTarget = duration;
            } else if (VideoPlayerActivity.this.seekTarget <= 0) {
                VideoPlayerActivity.this.seekTarget = 0;
                increase = 0 - currentPosition;
            }
            // The cast applies before the division, and the result truncates toward zero: 1999 ms
            // gives 1 and -1500 ms gives -1.
            int seekSeconds = (int) increase / 1000;
            // A drag under one second still sets seekTarget, so finger-up seeks, but the bar,
            // labels and playback are left as they are.
            if (seekSeconds != 0) {
                if (VideoPlayerActivity.this.seekBar != null) {
                    if (duration > 0) {
                        long pos = 1000 * VideoPlayerActivity.this.seekTarget / duration;
                        VideoPlayerActivity.this.seekBar.setProgress((int) pos);
                    }

                    VideoPlayerActivity.this.seekBar.setSecondaryProgress(VideoPlayerActivity.this.videoView.getBufferPercentage() * 10);
                }
                // Playback pauses during the drag, so later calls read the same current position;
                // message 3 seeks and starts playback again on release.
                VideoPlayerActivity.this.videoView.pause();
                String seekSecondsStr = seekSeconds > 0 ? "+" + seekSeconds : "" + seekSeconds;
                VideoPlayerActivity.this.forwardLayout.setVisibility(View.VISIBLE);
                VideoPlayerActivity.this.forwardText.setText("[" + seekSecondsStr + "s]");
                VideoPlayerActivity.this.forwardMinText.setText(ViewUtils.formatTime(VideoPlayerActivity.this.seekTarget));
                VideoPlayerActivity.this.curTimeText.setText(ViewUtils.formatTime(VideoPlayerActivity.this.seekTarget));
                VideoPlayerActivity.this.totalTimeText.setText(ViewUtils.formatTime(duration));
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // While locked the drag is ignored and isTouching stays as it was.
            if (!controlsLocked) {
                VideoPlayerActivity.this.isTouching = true;
                float downX = e1.getX();
                float downY = e1.getY();
                // Both distances are measured from the touch-down point, so each call sees the
                // total drag. Up makes moveHeight positive, and left makes moveWidth positive,
                // which is why it is negated for seeking.
                float moveHeight = downY - e2.getY();
                float moveWidth = downX - e2.getX();
                // The gesture's kind and screen side are fixed on the first scroll event after touch down
                if (this.firstScroll) {
                    // A drag whose horizontal step is at least as large as the vertical one seeks,
                    // and a mostly vertical drag changes volume or brightness.
                    this.horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                    // Drags starting on the right half change the volume, and drags on the left
                    // half change the brightness.
                    this.onRightHalf = downX > VideoPlayerActivity.this.getResources().getDisplayMetrics().widthPixels * 0.5f;
                    this.firstScroll = false;
                }
                if (this.horizontalScroll) {
                    seekByScroll(-moveWidth / VideoPlayerActivity.this.videoView.getWidth());
                } else {
                    float percent = moveHeight / VideoPlayerActivity.this.videoView.getHeight();
                    if (this.onRightHalf) {
                        adjustVolume(percent);
                    } else {
                        adjustBrightness(percent);
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }

}
