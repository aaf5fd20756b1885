package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for what the device itself holds: registered as authority "media" it is the media
 * store (audio rows in tables "internal" and "external", as in content://media/internal/audio/media),
 * and as authority "call_log" it is the call log (table "calls", as in content://call_log/calls).
 * Each registration keeps its rows in its own in-memory SQLite database; the first path segment
 * of a URI names the table, and queries pass projection, selection and sort through.
 */
public class DeviceProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (String volume : new String[] { "internal", "external" }) {
			db.execSQL("CREATE TABLE " + volume + " (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT, is_ringtone INTEGER)");
		}
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, date INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(uri.getPathSegments().get(0), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
