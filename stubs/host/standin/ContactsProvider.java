// Stand-in for the device's Contacts provider (authority "com.android.contacts"): contacts
// (content://com.android.contacts/contacts and .../{id}) and their phone numbers (.../data/phones)
// kept in an in-memory SQLite database, with the columns the app reads and the custom ringtone it writes.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = MediaProvider.open(getContext(),
				"CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, custom_ringtone TEXT)",
				"CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, data1 TEXT)",
				"CREATE VIEW contacts_view AS SELECT _id, display_name, custom_ringtone,"
						+ " EXISTS (SELECT 1 FROM phones WHERE contact_id = contacts._id) AS has_phone_number FROM contacts");
		return true;
	}

	@Override
	public void shutdown() {
		db.close();
	}

	/** Adds a contact and, when number is not null, its phone number; answers the contact's id. */
	public static long add(Context context, String name, String number) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
		long id = ContentUris.parseId(context.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values));
		if (number != null) {
			values = new ContentValues();
			values.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
			values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
			context.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
		}
		return id;
	}

	private static String table(Uri uri) {
		return "contacts".equals(uri.getPathSegments().get(0)) ? "contacts" : "phones";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("contacts".equals(table(uri)) ? "contacts_view" : "phones", projection,
				MediaProvider.where(uri, selection), MediaProvider.args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, MediaProvider.where(uri, selection), MediaProvider.args(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), MediaProvider.where(uri, selection), MediaProvider.args(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
