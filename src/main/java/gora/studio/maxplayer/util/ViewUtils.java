package gora.studio.maxplayer.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes and time text for the player.
 */
public class ViewUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dpToPx(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * The system's navigation bar height in pixels, 0 where the system has none.
	 */
	public static int getNavigationBarHeight(Context context) {
		Resources resources = context.getResources();
		int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}

	/**
	 * Milliseconds as the player shows them, e.g. 95400 gives "1:35".
	 */
	public static String formatTime(long millis) {
		return MediaUtils.formatDuration(millis / 1000);
	}
}
