/*
 * Preference key names for the search orders and the last opened page.
 */
package gora.studio.maxplayer.model;

public class PrefKeys
{
	public static String searchOrdersKey = "PREF_SEARCH_ORDERS";

	public static String lastOpenedPageKey = "PREF_LAST_OPSEN_PAGE";

}
