/*
 * Shows a small dialog-style screen that asks for a playlist name and returns it to the caller.
 * Create puts a non-empty name under "EXTRA_ALBUM_TITLE" with RESULT_OK and closes; an empty field
 * shows a toast and stays open. Cancel closes without setting a result. On creation the window
 * spans the full width and fits its content's height, volume keys control music, and the keyboard
 * is raised shortly after for the input field.
 */
package gora.studio.maxplayer;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The create playlist dialog
 */
public class gs_MakePlaylistActivity_max extends Activity {

	private TextView promptView;
	private EditText playlistInput;
	private Button createButton;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String playlistName = playlistInput.getText().toString();
			// A name made only of spaces has a length above zero and is accepted.
			if (playlistName != null && playlistName.length() > 0) {
				setResult(RESULT_OK, new Intent().putExtra("EXTRA_ALBUM_TITLE", playlistName));
				finish();
			} else {
				Toast.makeText(gs_MakePlaylistActivity_max.this, R.string.empty_field, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// This must come before setContentView, because Android throws if a window feature is
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gs_activity_make_playlist_max);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		promptView = (TextView) findViewById(R.id.prompt);
		playlistInput = (EditText) findViewById(R.id.playlist);
		// The 200 ms delay lets the field attach to the window before the keyboard is requested.
		// Asked earlier, showSoftInput may do nothing.
		playlistInput.postDelayed(new Runnable() {
			@Override
			public void run() {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(playlistInput, 0);
			}
		}, 200);

		createButton = (Button) findViewById(R.id.create);
		createButton.setOnClickListener(clickListener);

		((Button) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes without setResult, so the caller receives RESULT_CANCELED.
				finish();
			}
		});

		// Fills the create_playlist string's placeholder with an empty argument.
		String promptText = String.format(getString(R.string.create_playlist), "");
		promptView.setText(promptText);
	}

}
