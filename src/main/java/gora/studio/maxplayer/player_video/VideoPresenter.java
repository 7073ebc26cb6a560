package gora.studio.maxplayer.player_video;

import android.content.Context;

/**
 * The player's presenter; the activity hears of playback through its callback.
 */
public class VideoPresenter {

    private final Context context;
    private PresenterCallback callback;

    public VideoPresenter(Context context) {
        this.context = context;
    }

    public void setCallback(PresenterCallback callback) {
        this.callback = callback;
    }

    public interface PresenterCallback {
        void onPlaybackStopped();

        void onPlaybackPaused();
    }
}
