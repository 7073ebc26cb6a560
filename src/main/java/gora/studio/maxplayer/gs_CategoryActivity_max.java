/*
 * Shows the contents of one item passed in by the launching screen. onCreate reads a VideoItem
 * from the "EXTRA_TRACK" extra, puts its title text in the header and places a FolderFragment
 * built from its id in the R.id.main container. Tapping the header image closes the screen.
 */
package gora.studio.maxplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gora.studio.maxplayer.fragments.FolderFragment;
import gora.studio.maxplayer.model.VideoItem;

public class gs_CategoryActivity_max extends AppSettings implements View.OnClickListener {
	private Intent intent;
	private VideoItem track;
	private TextView titleView;
	private ImageView titleImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gs_activity_new_window_max);

		intent = getIntent();
		// The launching intent must carry this extra. Without it track is null, and the
		// getTitleText call below throws.
		track = intent.getParcelableExtra("EXTRA_TRACK");
		titleView = (TextView) findViewById(R.id.title);
		titleImage = (ImageView) findViewById(R.id.titleImage);
		titleImage.setOnClickListener(this);
		titleView.setText(track.getTitleText());
		showFragment(FolderFragment.newInstance(track.getId()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// Only the header image is given this listener, so this branch closes the screen. Any
		// other id does nothing.
		case R.id.titleImage:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Puts fragments into R.id.main instead of the parent's container. A null fragment is ignored,
	 * and commit() schedules the replace rather than running it at once.
	 */
	@Override
	protected void showFragment(Fragment fragment) {
		if (fragment != null)
			getSupportFragmentManager().beginTransaction().replace(R.id.main, fragment).commit();
	}

}
