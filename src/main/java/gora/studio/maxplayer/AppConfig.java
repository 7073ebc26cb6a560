package gora.studio.maxplayer;

/**
 * Build-time switches.
 */
public class AppConfig {

	/** With ads on, the main screen and the player add their banner and ask for interstitials. */
	public static boolean showAds = true;
}
