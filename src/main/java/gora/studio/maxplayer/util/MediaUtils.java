package gora.studio.maxplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import gora.studio.maxplayer.AppSettings;
import gora.studio.maxplayer.app.MyApp;
import gora.studio.maxplayer.gs_MainActivity_max;
import gora.studio.maxplayer.model.VideoItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Preferences, formatting and playing helpers shared by the screens.
 */
public class MediaUtils {

	public static void saveInt(Context context, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
	}

	/**
	 * Whole seconds as m:ss, or h:mm:ss from an hour on: 95 gives "1:35", 3725 gives "1:02:05".
	 */
	public static String formatDuration(long seconds) {
		long hours = seconds / 3600;
		long minutes = (seconds % 3600) / 60;
		long rest = seconds % 60;
		if (hours > 0)
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
		return String.format(Locale.US, "%d:%02d", minutes, rest);
	}

	/**
	 * DATE_ADDED is in seconds since the epoch; shown as a calendar date, e.g. 2026-12-16.
	 */
	public static String formatDate(long dateAddedSeconds) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(dateAddedSeconds * 1000));
	}

	/**
	 * Keeps the video in the application's cache of opened videos.
	 */
	public static void rememberVideo(Context context, VideoItem item) {
		MyApp.getInstance().addItem(item);
	}

	/**
	 * Asks the device's own video player to play the file.
	 */
	public static void playVideo(Activity activity, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
		activity.startActivity(intent);
	}

	/**
	 * Applies the settings that take effect on the next main screen: keeping the screen on
	 * follows the sleep mode setting.
	 */
	public static void applySettings(Context context) {
		gs_MainActivity_max.keepScreenOn = AppSettings.sleepModeOff;
	}
}
