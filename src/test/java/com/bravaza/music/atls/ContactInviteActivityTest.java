/*
 * Robolectric tests for the contact ringtone screen. Contacts go in through ContactsProvider and
 * the content resolver, and the screen opens either from the downloads page's set-ring sheet or
 * from a direct intent carrying a downloaded file's path. The tests check grouping by initial,
 * ticking, saving custom ringtones, the side index and the no-contacts case. setUp puts one small
 * file in the download directory: fromSheet needs it as the first downloads row, and open uses it
 * as the path extra. Results are read back through ringtonePath.
 */
package com.bravaza.music.atls;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravaza.music.atls.adapter.ContactAdapter;
import com.bravaza.music.atls.utils.VendingUtils;
import com.bravaza.music.lsdk.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import standin.ContactsProvider;
import standin.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactInviteActivityTest {
	private String path;

	@Before
	public void setUp() throws Exception {
		// Host.setUp runs first because the file written below goes into a directory taken from
		// the application context.
		Host.setUp();
		// butterknife's debounce flag is static: a click whose re-enable post never ran would drop our first click
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
		// This file is the ringtone every ticked contact should point at after saving; the tests
		// compare against its path.
		File f = new File(VendingUtils.getDownloadRingDir(ctx()), "Sun-Song.mp3");
		try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[64]); }
		path = f.getPath();
	}

	private static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** Adds the contacts (name, number) in order; answers their ids. */
	private static long[] contacts(String... nameNumber) {
		// Arguments come in name/number pairs, so an odd trailing name would be dropped; a null
		// number adds a contact with no number.
		long[] ids = new long[nameNumber.length / 2];
		for (int i = 0; i < ids.length; i++)
			ids[i] = ContactsProvider.add(ctx(), nameNumber[2 * i], nameNumber[2 * i + 1]);
		return ids;
	}

	/** Gives the contact its own ringtone, a MediaStore row titled title. */
	private static void ringtone(long id, String title) {
		// The MediaStore row's DATA is "/old/" plus the title, so a ringtone that survives a save
		// reads back as that path rather than the download's.
		ContentValues v = new ContentValues();
		v.put(MediaStore.MediaColumns.DATA, "/old/" + title);
		v.put(MediaStore.MediaColumns.TITLE, title);
		Uri u = ctx().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
		v = new ContentValues();
		v.put(ContactsContract.Contacts.CUSTOM_RINGTONE, u.toString());
		ctx().getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, v, "_id=" + id, null);
	}

	/** The file path of the contact's own ringtone, or null. */
	private static String ringtonePath(long id) {
		// ringtonePath follows CUSTOM_RINGTONE to its MediaStore row: it answers null when no
		// ringtone is set, and "?" when the URI finds no row.
		try (Cursor c = ctx().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[]{ContactsContract.Contacts.CUSTOM_RINGTONE}, "_id=" + id, null, null)) {
			c.moveToFirst();
			if (c.isNull(0))
				return null;
			try (Cursor m = ctx().getContentResolver().query(Uri.parse(c.getString(0)), new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
				return m.moveToFirst() ? m.getString(0) : "?";
			}
		}
	}

	/** The intent the set-ring sheet's contact row starts, from the downloads page of MainActivity. */
	private static Intent fromSheet() throws Exception {
		// Walks the real path a user takes: downloads tab (index 1), the set button on the first
		// row, then the sheet's contact item; the started intent is what the screen is opened
		// with.
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Host.await(() -> m.findViewById(R.id.lv_list) != null, 10000));
		ViewGroup tabs = m.findViewById(R.id.my_ring_indicator);
		tabs.getChildAt(1).performClick();
		ListView dl = ((PullToRefreshListView) m.findViewById(R.id.lv_list)).getRefreshableView();
		((HeaderViewListAdapter) dl.getAdapter()).getWrappedAdapter().getView(0, null, dl).findViewById(R.id.tv_setting_defalut).performClick();
		// The contact item must not open the sheet's own activity; it starts one, which
		// shadowOf(m).getNextStartedActivity picks up.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_ring_contact).performClick();
		return shadowOf(m).getNextStartedActivity();
	}

	/**
	 * A null intent opens the screen directly with the download's path; loaded chooses whether to
	 * wait for sections in the adapter or for the error hint view.
	 */
	private ContactInviteActivity open(Intent intent, boolean loaded) throws Exception {
		ContactInviteActivity a = Robolectric.buildActivity(ContactInviteActivity.class,
				intent != null ? intent : new Intent(ctx(), ContactInviteActivity.class).putExtra("path", path)).setup().get();
		ContactAdapter ad = (ContactAdapter) ((ListView) a.findViewById(R.id.list_contact)).getAdapter();
		assertTrue(Host.await(() -> loaded ? ad.getSectionList().size() > 0 : a.findViewById(R.id.tv_error_hint) != null, 10000));
		// Lets posted work run after loading, so the rows and the side index reflect the final
		// data before any checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return a;
	}

	private static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void tap(ListView lv, int position) {
		// Row view, position and id all use the position, which is enough for the screen's
		// item-click handling.
		lv.performItemClick(row(lv, position), position, position);
	}

	/**
	 * Name/number pairs, deliberately unsorted: digit and symbol names, Latin names and Chinese
	 * names mixed, plus one contact with no number, which the screen must leave out.
	 */
	private static final String[] PEOPLE = {"123", "10086", "Wendy", "13900000001", "李雷", "13900000002", "NoNumber", null,
			"阿明", "13900000003", "张三", "13900000004", "@Home", "13900000005", "王五", "13900000006", "Alice", "13900000007",
			"刘洋", "13900000008", "吴六", "13900000009", "Zoe", "13900000010"};

	@Test
	public void groupsTickAndSetContactRings() throws Exception {
		// ids follow PEOPLE's pair order, so ids[7] is the eighth pair; it gets a custom ringtone
		// so its row starts ticked.
		long[] ids = contacts(PEOPLE);
		ringtone(ids[7], "Rain-Song");
		ContactInviteActivity a = open(fromSheet(), true);
		ListView lv = a.findViewById(R.id.list_contact);
		String[] names = new String[lv.getCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = text(row(lv, i), R.id.contactitem_nick_name);
		// Eleven rows from twelve contacts, since the one without a number is dropped; names that
		// start with neither a letter nor a Chinese character go first.
		assertEquals(Arrays.asList("123", "@Home", "阿明", "Alice", "李雷", "刘洋", "Wendy", "王五", "吴六", "张三", "Zoe"), Arrays.asList(names));
		// A catalog header shows only on the first row of each group: rows 0, 2, 4, 6 and 9 start
		// the #, A, L, W and Z groups.
		String[] catalogs = {"#", null, "A", null, "L", null, "W", null, null, "Z", null};
		for (int i = 0; i < names.length; i++) {
			View c = row(lv, i).findViewById(R.id.contactitem_catalog);
			assertEquals(catalogs[i] == null ? View.GONE : View.VISIBLE, c.getVisibility());
			if (catalogs[i] != null)
				assertEquals(catalogs[i], ((TextView) c).getText().toString());
		}
		assertEquals("13900000003", text(row(lv, 2), R.id.tv_contact_item_num));
		// Row 7 is the contact from ids[7], which was given a ringtone; row 3 has none, so it
		// starts unticked.
		assertTrue(((CheckBox) row(lv, 7).findViewById(R.id.checkbox)).isChecked());
		assertFalse(((CheckBox) row(lv, 3).findViewById(R.id.checkbox)).isChecked());
		assertEquals("Rain-Song", a.data.get(7).ringName);
		// Ticks rows 3 and 9 (ids[8] and ids[5]); row 7 stays ticked from its existing ringtone.
		tap(lv, 3);
		tap(lv, 9);
		assertTrue(((CheckBox) row(lv, 3).findViewById(R.id.checkbox)).isChecked());
		a.findViewById(R.id.ll_save).performClick();
		assertTrue(a.isFinishing());
		// Every ticked contact, including the one that had its own ringtone, now points at the
		// download; the untouched ids[2] (row 4) still has none.
		for (int i : new int[]{8, 5, 7})
			assertEquals(path, ringtonePath(ids[i]));
		assertNull(ringtonePath(ids[2]));
	}

	private static void touch(View bar, int action, int letter) {
		// Touches the middle of slot letter out of the bar's 27, so the bar's truncation lands
		// exactly on that letter.
		bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
				bar.getWidth() / 2f, bar.getHeight() * (letter + 0.5f) / 27, 0));
	}

	@Test
	public void sideIndexJumpsToGroup() throws Exception {
		// Dropping the last pair leaves one contact in Z, at row 9, the last row.
		contacts(Arrays.copyOf(PEOPLE, PEOPLE.length - 2)); // without Zoe: the last group, Z, has one contact
		ContactInviteActivity a = open(null, true);
		ListView lv = a.findViewById(R.id.list_contact);
		ContactAdapter adapter = (ContactAdapter) lv.getAdapter();
		assertEquals(Arrays.asList("#", "A", "L", "W", "Z"), Arrays.asList(adapter.getSections()));
		// Section 3 is W, which starts at row 6; rows 8 and 9 fall in W and Z.
		assertEquals(6, adapter.getPositionForSection(3));
		assertEquals(3, adapter.getSectionForPosition(8));
		assertEquals(4, adapter.getSectionForPosition(9));
		assertEquals(9, adapter.getPositionForIndex("Z"));
		View bar = a.findViewById(R.id.sb_index);
		TextView hint = a.findViewById(R.id.dialog);
		// Slot 12 is "L"; the list jumps to row 4, where the L group starts, and the hint shows
		// the letter.
		touch(bar, MotionEvent.ACTION_DOWN, 12);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(4, lv.getFirstVisiblePosition());
		assertEquals("L", hint.getText().toString());
		assertTrue(hint.isShown());
		// Slot 17 is "Q", which no contact starts with; the list keeps its position, and UP hides
		// the hint.
		touch(bar, MotionEvent.ACTION_MOVE, 17); // Q: no group, the list stays
		touch(bar, MotionEvent.ACTION_UP, 17);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(4, lv.getFirstVisiblePosition());
		assertFalse(hint.isShown());
		// Slot 0 is "#", whose group begins at row 0.
		touch(bar, MotionEvent.ACTION_DOWN, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(0, lv.getFirstVisiblePosition());
	}

	@Test
	public void nothingTickedAsksForContacts() throws Exception {
		long[] ids = contacts("Tom", "13700000001", "Jerry", "13700000002");
		ringtone(ids[0], "Bell");
		ContactInviteActivity a = open(null, true);
		ListView lv = a.findViewById(R.id.list_contact);
		// Sorted, row 1 is the contact holding the Bell ringtone; tapping a ticked row unticks it,
		// leaving nothing ticked.
		tap(lv, 1);
		a.findViewById(R.id.ll_save).performClick();
		assertEquals("请选择您要设置的联系人", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// A refused save leaves the existing ringtone in place.
		assertEquals("/old/Bell", ringtonePath(ids[0]));
	}

	@Test
	public void noContactsShowsHint() throws Exception {
		// The only contact has no number, so the screen counts no contacts: it shows the hint,
		// hides the list and the index, and a save click shows a toast and closes the screen.
		contacts("NoNumber", null);
		ContactInviteActivity a = open(null, false);
		assertEquals("您还没有联系人,或者无获取联系人权限！", ((TextView) a.findViewById(R.id.tv_error_hint)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.list_contact).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.sb_index).getVisibility());
		a.findViewById(R.id.ll_save).performClick();
		assertEquals("请开启联系人权限或者添加联系人", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
