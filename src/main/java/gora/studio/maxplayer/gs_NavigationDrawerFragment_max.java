/*
 * Shows the drawer_entries strings as the drawer's list and turns a tap into a selectItem call on
 * the host activity, which must implement MenuSelectListener. setup stores the DrawerLayout and
 * the drawer's own view and ties a toggle to the toolbar. Until setup has run, closeDrawer does
 * nothing and isDrawerOpen returns false.
 */
package gora.studio.maxplayer;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The navigation drawer: All Video, Folder, More Apps, Search, Settings. A tap hands the entry's
 * position to the activity's selectItem and closes the drawer.
 */
public class gs_NavigationDrawerFragment_max extends Fragment {

	/**
	 * Both fields stay null until setup, and the null check in the two helpers below depends on
	 * that.
	 */
	private DrawerLayout drawerLayout;
	private View fragmentContainerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView drawerList = (ListView) inflater.inflate(R.layout.gs_fragment_navigation_drawer_max, container, false);
		drawerList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.drawer_entries)));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((MenuSelectListener) getActivity()).selectItem(position);
				// Runs after the position has been handed off, so the activity sees the choice
				// before the drawer starts closing.
				closeDrawer();
			}
		});
		return drawerList;
	}

	public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
		// The view with fragmentId is the drawer that the open check and closeDrawer refer to.
		this.fragmentContainerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close);
		drawerLayout.addDrawerListener(toggle);
		// Brings the toggle's icon in line with whether the drawer is open right now.
		toggle.syncState();
	}

	public boolean isDrawerOpen() {
		return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
	}

	public void closeDrawer() {
		if (drawerLayout != null)
			drawerLayout.closeDrawer(fragmentContainerView);
	}
}
