/*
 * Gathers the folder names for the folder list. On a background thread the loader queries only the
 * BUCKET_DISPLAY_NAME column of every external video and returns a set, so each name appears once
 * and in no fixed order; a null cursor gives an empty set.
 */
package gora.studio.maxplayer.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;

/**
 * Loaders for the folder (category) list.
 */
public class CategoryLoaders {

	/**
	 * Loads the distinct folder names (BUCKET_DISPLAY_NAME) of all videos.
	 */
	public static Loader<HashSet<String>> newCategoriesLoader(Context context) {
		return new AsyncTaskLoader<HashSet<String>>(context) {
			@Override
			public HashSet<String> loadInBackground() {
				HashSet<String> folders = new HashSet<String>();
				Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Video.Media.BUCKET_DISPLAY_NAME }, null, null, null);
				if (cursor != null) {
					try {
						while (cursor.moveToNext()) {
							// Videos without a folder name are skipped, so the set never holds
							// null.
							if (cursor.getString(0) != null)
								folders.add(cursor.getString(0));
						}
					} finally {
						cursor.close();
					}
				}
				return folders;
			}
		};
	}
}
