package gora.studio.maxplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import gora.studio.maxplayer.model.VideoItem;

/**
 * The options dialog of one video ("EXTRA_TRACK"): Open folder shows the video's folder in
 * gs_CategoryActivity_max; Cancel closes it.
 */
public class gs_MenuActivitymain_max extends Activity {

	private VideoItem track;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gs_activity_menu_max);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		track = getIntent().getParcelableExtra("EXTRA_TRACK");
		((TextView) findViewById(R.id.title)).setText(track.getTitle());

		findViewById(R.id.open_folder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// gs_CategoryActivity_max shows its track's title and hands its id to FolderFragment
				// as the folder name.
				VideoItem folder = new VideoItem();
				folder.setId(track.getBucketName());
				folder.setTitle(track.getBucketName());
				startActivity(new Intent(gs_MenuActivitymain_max.this, gs_CategoryActivity_max.class)
						.putExtra("EXTRA_TRACK", (Parcelable) folder));
				finish();
			}
		});

		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
