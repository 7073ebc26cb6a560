package gora.studio.maxplayer;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * The stored settings, as MyApp reads them at start and SettingsActivity changes them, and the base
 * of the screens that show one fragment.
 */
public abstract class AppSettings extends AppCompatActivity {

	public static boolean useVideoViewer = true;
	public static boolean switchToNextVideo = true;
	public static boolean portraitModeOff = false;
	public static boolean sleepModeOff = false;
	public static int searchOrder = 0;
	/** 0 list, 1/2/3 grids of 2/3/4 columns. */
	public static int layoutType = 0;

	protected abstract void showFragment(Fragment fragment);
}
