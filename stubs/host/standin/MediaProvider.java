// Stand-in for the device's MediaStore provider (authority "media"): the external audio table
// (content://media/external/audio/media and .../{id}) kept in an in-memory SQLite database, with
// the columns the app's ringtone managers read and write.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class MediaProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = open(getContext(), "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
				+ " mime_type TEXT, _size INTEGER, is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER)");
		return true;
	}

	/** An in-memory SQLite database made by the given statements. */
	static SQLiteDatabase open(Context context, final String... schema) {
		return new SQLiteOpenHelper(context, null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase d) {
				for (String sql : schema)
					d.execSQL(sql);
			}

			@Override
			public void onUpgrade(SQLiteDatabase d, int from, int to) {
			}
		}.getWritableDatabase();
	}

	@Override
	public void shutdown() {
		db.close();
	}

	private static boolean item(Uri uri) {
		return uri.getLastPathSegment().matches("\\d+");
	}

	/** An item uri (.../{id}) narrows the selection to its row. */
	static String where(Uri uri, String selection) {
		if (!item(uri))
			return selection;
		return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
	}

	static String[] args(Uri uri, String[] args) {
		if (!item(uri))
			return args;
		String[] all = new String[args == null ? 1 : args.length + 1];
		all[0] = uri.getLastPathSegment();
		if (args != null)
			System.arraycopy(args, 0, all, 1, args.length);
		return all;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("audio", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("audio", values, where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("audio", where(uri, selection), args(uri, selectionArgs));
	}

	/** An item's own mime type (RingtoneManager accepts only audio types); the table's for the rest. */
	@Override
	public String getType(Uri uri) {
		if (!item(uri))
			return "vnd.android.cursor.dir/audio";
		Cursor c = query(uri, new String[]{"mime_type"}, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
