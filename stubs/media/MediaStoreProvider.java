// Stand-in for the device's media store: the video table behind MediaStore.Video.Media, kept in
// an SQLite database in memory. The start command and the tests register it for the authority
// "media" with Robolectric.setupContentProvider; the app's manifest never names it.
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "video";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Media.DATA + " TEXT, " + Media.TITLE + " TEXT, " + Media.BUCKET_ID + " TEXT, "
                        + Media.BUCKET_DISPLAY_NAME + " TEXT, " + Media.DURATION + " INTEGER, "
                        + Media.DATE_ADDED + " INTEGER, " + Media.WIDTH + " INTEGER, " + Media.HEIGHT + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** As the media store does, a video's bucket is its folder: the bucket id comes from the file's parent path. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String path = row.getAsString(Media.DATA);
        String folder = path == null ? null : new File(path).getParent();
        if (!row.containsKey(Media.BUCKET_ID) && folder != null)
            row.put(Media.BUCKET_ID, String.valueOf(folder.toLowerCase().hashCode()));
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(TABLE, null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/video";
    }
}
