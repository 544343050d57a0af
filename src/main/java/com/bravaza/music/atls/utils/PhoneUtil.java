/*
 * Links the ringtone manager to the contacts provider. Reading lists contacts that have a custom
 * tone and resolves each tone uri to a name through the manager. Setting first gets the media uri
 * for the file and then writes it to each chosen contact. System tones go straight to the manager
 * from RingtoneManagerFactory.
 */
package com.bravaza.music.atls.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.bravaza.music.atls.SetRingBack;
import com.bravaza.music.atls.model.Contact;
import com.bravaza.music.atls.model.RingInfo;
import com.bravaza.music.atls.ringtone.RingtoneManagerFactory;
import com.bravaza.music.atls.ringtone.RingtoneManagerInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 铃声设置：系统铃声与联系人铃声
 */
public class PhoneUtil {

	/**
	 * 获取设置了专属铃声的联系人(id、铃声uri、铃声名称)
	 */
	public static List<Contact> getContactRing(Context context) {
		List<Contact> list = new ArrayList<>();
		RingtoneManagerInterface manager = RingtoneManagerFactory.getRingtoneManager(context);
		Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.CUSTOM_RINGTONE},
				ContactsContract.Contacts.CUSTOM_RINGTONE + " IS NOT NULL", null, null);
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			Contact contact = new Contact();
			// Columns follow the projection order: 0 is the contact id and 1 the tone uri string.
			contact.id = cursor.getInt(0);
			contact.uri = cursor.getString(1);
			RingInfo info = manager.getRingInfo(context, Uri.parse(contact.uri));
			// A tone with no media row leaves ringName null, and the contact is still listed.
			contact.ringName = info == null ? null : info.getName();
			list.add(contact);
		}
		cursor.close();
		return list;
	}

	/**
	 * 把path的铃声设为所选联系人的专属铃声
	 */
	public static void setCusContactsRing(Context context, List<Contact> contacts, String path) {
		// Resolving the uri may insert the file into the media store; if that fails, no contact is
		// touched.
		Uri ringUri = RingtoneManagerFactory.getRingtoneManager(context).getRingUri(context, path);
		if (ringUri == null) {
			return;
		}
		ContentValues values = new ContentValues();
		// One ContentValues serves every update because all chosen contacts get the same tone.
		values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringUri.toString());
		for (Contact contact : contacts) {
			// One update per contact id; an empty list writes nothing, and an id that no longer
			// exists matches no row.
			context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
					ContactsContract.Contacts._ID + "=?", new String[]{String.valueOf(contact.id)});
		}
	}

	/**
	 * 设置来电、闹铃、短信铃声，结果通过回调返回
	 */
	public static void setRingtone(Context context, boolean call, boolean alarm, boolean sms, String path, String title, SetRingBack back) {
		// Runs synchronously, so the callback fires on the caller's thread before this method
		// returns.
		back.setResult(RingtoneManagerFactory.getRingtoneManager(context).setRingtone(context, call, alarm, sms, path, title));
	}

	/**
	 * type: 1 来电, 2 闹铃, 3 短信
	 */
	public static boolean setRingtone(Context context, int type, String path, String title) {
		// Type 2 gives flags false, true, false; any value outside 1 to 3 passes all three as
		// false.
		return RingtoneManagerFactory.getRingtoneManager(context).setRingtone(context, type == 1, type == 2, type == 3, path, title);
	}
}
