/*
 * Custom Application class that works as a process-wide singleton. In onCreate it records the
 * instance, creates the shared ImageLoader, and copies stored preferences into the static
 * AppSettings fields. The adapters call getInstance().getImageLoader(), so they rely on onCreate
 * having run first. The class also keeps a thread-safe map from video id to source string, used
 * for membership checks on VideoItems.
 */
package gora.studio.maxplayer.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import gora.studio.maxplayer.AppSettings;
import gora.studio.maxplayer.model.PrefKeys;
import gora.studio.maxplayer.model.VideoItem;
import gora.studio.maxplayer.util.ImageLoader;
import gora.studio.maxplayer.util.MediaUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Represents the custom Application class.
 *
 */
public class MyApp extends Application {
    /**
     * Maps a video id to its source string. ConcurrentHashMap rejects null keys and values.
     */
    private ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();
    private ImageLoader imageLoader;
    private static MyApp instance;

    @Override
    public void onCreate() {
        super.onCreate();

        initSettings();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded when onCreate runs.
        MultiDex.install(this);
    }


    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    private void initSettings() {
        // Set before anything else so that getInstance() is non-null by the time any activity or
        // adapter is built.
        instance = this;
        imageLoader = new ImageLoader(this);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        AppSettings.useVideoViewer = settings.getBoolean("main_video_viewer", true);
        AppSettings.switchToNextVideo = settings.getBoolean("switch_to_next_video", true);
        AppSettings.portraitModeOff = settings.getBoolean("portrait_mode_off", false);
        AppSettings.sleepModeOff = settings.getBoolean("sleep_mode_off", false);
        AppSettings.searchOrder = MediaUtils.getInt(this, PrefKeys.searchOrdersKey, 0);
        // The layout preference is stored as a string; a value that is not numeric would throw
        // NumberFormatException here.
        AppSettings.layoutType = Integer.valueOf(settings.getString("layout", "0"));
    }

    public static MyApp getInstance() {
        return instance;
    }

    public void addItem(VideoItem videoItem) {
        // putIfAbsent keeps the first source stored for an id; a duplicate add does not overwrite
        // it.
        cache.putIfAbsent(videoItem.getId(), videoItem.getSource());
    }

    public void removeItem(VideoItem videoItem) {
        cache.remove(videoItem.getId());
    }

    public void removeKey(String key) {
        // String concatenation turns a null key into the text "null" instead of passing null to
        // the map.
        cache.remove("" + key);
    }

    /**
     * Membership is checked by id only; the source value is ignored.
     */
    public boolean containsItem(VideoItem videoItem) {
        return cache.containsKey(videoItem.getId());
    }

    public void clearCache() {
        cache.clear();
    }

    public void putEntry(String key, String value) {
        cache.putIfAbsent(key, value);
    }

}
