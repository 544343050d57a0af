/*
 * Robolectric tests for the "mine" ring pages of MainActivity. System tones are seeded through
 * MediaStore rows and Settings.System, and downloads are small files in the download directory.
 * The tests check the current-tone page's names and playback, the downloads list's delete and set
 * actions, the write-settings permission prompt, and SetLocalRing's type mapping. A MediaPlayer
 * info provider records the last data source into played, which playing compares with a path to
 * tell which tone the service's player holds. rows lays out the list at a fixed size so its
 * children exist.
 */
package com.bravaza.music.atls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bravaza.music.atls.fragment.mine.DownloadHisFragment;
import com.bravaza.music.atls.manger.SetLocalRing;
import com.bravaza.music.atls.model.RingItem;
import com.bravaza.music.atls.player.AbsPlayer;
import com.bravaza.music.atls.utils.VendingUtils;
import com.bravaza.music.lsdk.R;

import butterknife.internal.DebouncingOnClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyRingsTest {
	/**
	 * Last source handed to the shadow MediaPlayer; set only by the provider installed in the
	 * playback tests.
	 */
	private static DataSource played;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		// butterknife's debounce flag is static: a click whose re-enable post never ran would drop our first click
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
	}

	private static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	private static File file(File dir, String name) throws Exception {
		File f = new File(dir, name);
		try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[64]); }
		return f;
	}

	private static File download(String name) throws Exception {
		return file(new File(VendingUtils.getDownloadRingDir(ctx())), name);
	}

	/** A MediaStore audio row for a new file, set as the given system tone. */
	private static String tone(String setting, String title) throws Exception {
		// The file name comes from the title's hash, so each title gets its own file in the files
		// directory.
		File f = file(ctx().getFilesDir(), title.hashCode() + ".mp3");
		ContentValues v = new ContentValues();
		v.put(MediaStore.MediaColumns.DATA, f.getPath());
		v.put(MediaStore.MediaColumns.TITLE, title);
		v.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		Uri u = ctx().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
		// Puts the row's content URI into the given system setting, which is what the ring page
		// reads back.
		Settings.System.putString(ctx().getContentResolver(), setting, u.toString());
		return f.getPath();
	}

	private static Activity main() throws Exception {
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for both the ring page and the downloads list, since tests use either one right
		// away.
		assertTrue(Host.await(() -> a.findViewById(R.id.tv_phone_incoming) != null && a.findViewById(R.id.lv_list) != null, 10000));
		return a;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static void tab(Activity a, String title) {
		ViewGroup tabs = a.findViewById(R.id.my_ring_indicator);
		for (int i = 0; i < tabs.getChildCount(); i++)
			if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString()))
				tabs.getChildAt(i).performClick();
		idle();
	}

	private static String text(Object o, int id) {
		View v = o instanceof Activity ? ((Activity) o).findViewById(id) : o instanceof Dialog ? ((Dialog) o).findViewById(id) : ((View) o).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** The shown rows of the downloads list. */
	private static List<View> rows(Activity a) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_list)).getRefreshableView();
		// Without a measure and layout pass the ListView has no child views; 480x800 fits the few
		// rows these tests create.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++)
			if (lv.getChildAt(i).findViewById(R.id.tv_music_name) != null)
				rows.add(lv.getChildAt(i));
		return rows;
	}

	private static View row(Activity a, String name) {
		for (View r : rows(a))
			if (text(r, R.id.tv_music_name).equals(name))
				return r;
		throw new AssertionError("no row " + name);
	}

	/** Taps "set" on the row, then the sheet's row; answers the dialog shown last. */
	private static Dialog sheet(Activity a, String name, int item) {
		row(a, name).findViewById(R.id.tv_setting_defalut).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// Every caller first checks that the set button opened the local-ringtone sheet.
		assertEquals("设置本地铃声", text(sheet, R.id.tv_title));
		sheet.findViewById(item).performClick();
		idle();
		// May be the sheet itself or a dialog the item opened afterwards, such as the success
		// notice or the permission prompt.
		return ShadowDialog.getLatestDialog();
	}

	private static boolean ring(View button) {
		// A visible round progress bar on a button is how the page marks that tone as playing.
		return button.findViewById(R.id.cp_roundbar).getVisibility() == View.VISIBLE;
	}

	private static boolean playing(String path) {
		AbsPlayer p = Host.service.get().getCurrentPlayer();
		// True only when a player exists, is playing and was given this path.
		return p != null && p.isPlaying() && DataSource.toDataSource(path).equals(played);
	}

	@Test
	public void currentTonesShowAndPlay() throws Exception {
		// Every prepared source is recorded into played, and every media is reported with
		// Host.DURATION.
		ShadowMediaPlayer.setMediaInfoProvider(s -> { played = s; return new ShadowMediaPlayer.MediaInfo(Host.DURATION, 0); });
		String in = tone(Settings.System.RINGTONE, "晴天-周杰伦");
		String al = tone(Settings.System.ALARM_ALERT, "Wake_up_now");
		tone(Settings.System.NOTIFICATION_SOUND, "Ding.mp3");
		Activity a = main();
		// Shown names drop the text after the hyphen, after the last underscore, and the
		// extension.
		assertEquals("晴天", text(a, R.id.tv_phone_incoming));
		assertEquals("Wake_up", text(a, R.id.tv_phone_alarm));
		assertEquals("Ding", text(a, R.id.tv_phone_note));
		View bIn = a.findViewById(R.id.btn_incoming), bAl = a.findViewById(R.id.btn_lock);
		bIn.performClick();
		assertTrue(Host.await(() -> ring(bIn) && playing(in), 10000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The second click stops the tone; the third resumes it, so its time carries on from at
		// least the 2 s already played.
		bIn.performClick();
		assertTrue(Host.await(() -> !ring(bIn) && !Host.service.get().getCurrentPlayer().isPlaying(), 10000));
		bIn.performClick();
		assertTrue(Host.await(() -> ring(bIn) && playing(in), 10000));
		assertTrue(Host.service.get().getCurrentPlayer().getCurrentTime() >= 2000);
		bAl.performClick();
		// Starting another tone moves the playing mark to its button and clears it from the first.
		assertTrue(Host.await(() -> ring(bAl) && !ring(bIn) && playing(al), 10000));
	}

	@Test
	public void typeWithoutTonePlaysNothing() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(s -> { played = s; return new ShadowMediaPlayer.MediaInfo(Host.DURATION, 0); });
		String in = tone(Settings.System.RINGTONE, "Solo");
		Activity a = main();
		assertEquals("Solo", text(a, R.id.tv_phone_incoming));
		// With no notification tone set, the page shows the unset label.
		assertEquals("未设置", text(a, R.id.tv_phone_note));
		View bIn = a.findViewById(R.id.btn_incoming), bNote = a.findViewById(R.id.btn_note);
		bNote.performClick();
		idle();
		// Clicking a type with no tone creates no player at all.
		assertNull(Host.service.get().getCurrentPlayer());
		bIn.performClick();
		assertTrue(Host.await(() -> ring(bIn) && playing(in), 10000));
		bNote.performClick();
		idle();
		// An unset type's click leaves a tone that is already playing alone.
		assertTrue(ring(bIn) && playing(in) && !ring(bNote));
	}

	@Test
	public void downloadsListDeleteAndSet() throws Exception {
		File alpha = download("Alpha-X.mp3"), beta = download("Beta-Y.mp3");
		Activity a = main();
		tab(a, "下载");
		List<View> rows = rows(a);
		assertEquals(2, rows.size());
		// Rows are numbered from 1 in list order.
		assertEquals("1", text(rows.get(0), R.id.tv_count));
		assertEquals("2", text(rows.get(1), R.id.tv_count));
		// The file is gone before the delete click, so deleting it fails with a toast and the row
		// stays.
		beta.delete();
		row(a, "Beta-Y.mp3").findViewById(R.id.tv_set_remove).performClick();
		assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows(a).size());
		row(a, "Alpha-X.mp3").findViewById(R.id.tv_set_remove).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(alpha.exists());
		rows = rows(a);
		assertEquals(1, rows.size());
		assertEquals("Beta-Y.mp3", text(rows.get(0), R.id.tv_music_name));
		// After a successful delete the list reloads and numbering starts again at 1.
		assertEquals("1", text(rows.get(0), R.id.tv_count));
		rows.get(0).findViewById(R.id.tv_setting_defalut).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("设置本地铃声", text(ShadowDialog.getLatestDialog(), R.id.tv_title));
	}

	@Test
	public void noDownloadsShowsEmptyView() throws Exception {
		// Called on a fragment that has no activity yet; the test only needs the call to complete
		// without throwing.
		new DownloadHisFragment().reflashUI();
		Activity a = main();
		tab(a, "下载");
		assertEquals(View.GONE, a.findViewById(R.id.lv_list).getVisibility());
		assertTrue(a.findViewById(R.id.tv_error_hint).isShown());
		download("Late.mp3");
		// Leaving the downloads tab and coming back reloads the list, which picks up the file
		// added meanwhile.
		tab(a, "铃音");
		tab(a, "下载");
		assertEquals(View.VISIBLE, a.findViewById(R.id.lv_list).getVisibility());
		assertFalse(a.findViewById(R.id.tv_error_hint).isShown());
		assertEquals(1, rows(a).size());
	}

	@Test
	public void sheetSetsDefaultTonesAndOpensContacts() throws Exception {
		File f = download("Gamma-Z.mp3");
		Activity a = main();
		tab(a, "下载");
		Dialog end = sheet(a, "Gamma-Z.mp3", R.id.ll_ring_call);
		assertEquals("设置成功", text(end, R.id.text_msg));
		// The success notice closes on its own within about a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertFalse(end.isShowing());
		assertEquals("设置成功", text(sheet(a, "Gamma-Z.mp3", R.id.ll_ring_alarm), R.id.text_msg));
		assertEquals("设置成功", text(sheet(a, "Gamma-Z.mp3", R.id.ll_ring_sms), R.id.text_msg));
		tab(a, "铃音");
		// Each of the three set actions changed its own system tone, and the ring page shows the
		// title cut at the hyphen.
		assertEquals("Gamma", text(a, R.id.tv_phone_incoming));
		assertEquals("Gamma", text(a, R.id.tv_phone_alarm));
		assertEquals("Gamma", text(a, R.id.tv_phone_note));
		tab(a, "下载");
		// The contact item closes the sheet and starts the contact screen, handing over the file's
		// path.
		assertFalse(sheet(a, "Gamma-Z.mp3", R.id.ll_ring_contact).isShowing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ContactInviteActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(f.getPath(), next.getStringExtra("path"));
	}

	@Test
	public void noPermissionAsksFirst() throws Exception {
		download("Kappa.mp3");
		Activity a = main();
		tab(a, "下载");
		// WRITE_SETTINGS is refused from here on, so both set items must ask for permission first.
		shadowOf((AppOpsManager) ctx().getSystemService(Context.APP_OPS_SERVICE))
				.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), ctx().getPackageName(), AppOpsManager.MODE_ERRORED);
		for (int item : new int[]{R.id.ll_ring_call, R.id.ll_ring_contact}) {
			AlertDialog ask = (AlertDialog) sheet(a, "Kappa.mp3", item);
			assertEquals("设置铃声需要修改系统设置，您现在去开通对应权限吗", shadowOf(ask).getMessage().toString());
			ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			// Only the settings screen starts; the contact screen is not opened while permission
			// is missing.
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next.getAction());
			assertEquals("package:" + ctx().getPackageName(), next.getDataString());
			assertNull(shadowOf(a).getNextStartedActivity());
		}
		tab(a, "铃音");
		// Nothing was written while permission was refused.
		assertEquals("未设置", text(a, R.id.tv_phone_incoming));
	}

	@Test
	public void setForCollectByType() throws Exception {
		String[] names = {"Call-A.mp3", "Clock-B.mp3", "Note-C.mp3"};
		// Types 2, 3 and 4 use names[0..2]; type 5 uses Other.mp3.
		for (int type = 2; type <= 5; type++) {
			RingItem item = new RingItem();
			item.setFilepath(download(type < 5 ? names[type - 2] : "Other.mp3").getPath());
			item.setTitle(type < 5 ? names[type - 2] : "Other.mp3");
			new SetLocalRing(ctx(), item).setLocalRingForCollect(type);
		}
		Activity a = main();
		// Types 2, 3 and 4 set the incoming, alarm and notification tones; type 5 must change none
		// of the three, or one name would read "Other".
		assertEquals("Call", text(a, R.id.tv_phone_incoming));
		assertEquals("Clock", text(a, R.id.tv_phone_alarm));
		assertEquals("Note", text(a, R.id.tv_phone_note));
	}
}
