package gora.studio.maxplayer;

/**
 * Receives the navigation drawer's choices: 0 All Video, 1 Folder, 2 More Apps, 3 Search,
 * 4 Settings.
 */
public interface MenuSelectListener {

	void selectItem(int menuItem);
}
