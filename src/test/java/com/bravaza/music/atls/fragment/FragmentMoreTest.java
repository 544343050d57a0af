/*
 * Drives the home screen's "more" page under Robolectric: clearing caches, the continue-playing
 * toggle, the operator sheet and the entries that start other screens. open() builds a fresh
 * MainActivity and keeps its FragmentMore view in more, so each test calls open() before click(),
 * and a second open() acts as a restart of the app. click() re-enables ButterKnife's debouncing,
 * performs the click and returns the latest alert dialog for the test to inspect or press.
 */
package com.bravaza.music.atls.fragment;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bravaza.music.atls.AboutActivity;
import com.bravaza.music.atls.FeedbackActivity;
import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.MainActivity;
import com.bravaza.music.atls.utils.SharePreferenceUtil;
import com.bravaza.music.atls.utils.VendingUtils;
import com.bravaza.music.lsdk.R;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;

import standin.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentMoreTest {
	private MainActivity main;
	private View more;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	@Test
	public void clearCacheAsksThenEmptiesCachesAndRingFolders() throws Exception {
		GlobalApp app = GlobalApp.getInstance();
		String cache = VendingUtils.getCacheDir(app), down = VendingUtils.getDownloadRingDir(app);
		String clips = VendingUtils.getClipsRingDir(app), clipsCache = VendingUtils.getClipsCacheRingDir(app);
		// The three ring files come to 1,624,567 bytes; together with the small cache entries, the
		// page is expected to show 1.6M.
		fill(down + "/a.mp3", 1234567);
		fill(clips + "/b.mp3", 300000);
		fill(clipsCache + "/c.mp3", 90000);
		assertTrue(app.getDataDiskCache().save("more", "v") && app.getSearchDiskCache().save("more", "w"));
		assertTrue(app.getAudioDiskCache().save("more", new byte[5000]));
		open();
		TextView size = more.findViewById(R.id.tv_cache_size);
		// The label is polled for up to ten seconds rather than read once.
		assertTrue(Host.await(() -> "1.6M".equals(size.getText().toString()), 10000));
		// Cancel is pressed first and confirm second; both must close the dialog, and only the
		// state after confirm is checked.
		for (int button : new int[]{R.id.btn_cancel, R.id.btn_sure}) {
			Dialog ask = click(R.id.ll_cache_clear);
			assertEquals("确定要清除缓存", ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
			ask.findViewById(button).performClick();
			assertFalse(ask.isShowing());
		}
		assertTrue(Host.await(() -> "0.0M".equals(size.getText().toString()), 10000));
		// Ring folders are removed entirely, while each cache folder keeps only its journal, as in
		// DiskCacheTest's delete check.
		for (String dir : new String[]{down, clips, clipsCache})
			assertFalse(dir, new File(dir).exists());
		for (String dir : new String[]{"data_cache", "audio_cache", "search_cache"})
			assertArrayEquals(dir, new String[]{"journal"}, new File(cache, dir).list());
	}

	@Test
	public void continuePlayingToggleIsSavedAndShownAgain() throws Exception {
		open();
		View toggle = more.findViewById(R.id.btn_setting_continue_playing);
		// toggleOn is read by reflection; a fresh install starts with continue-playing off.
		assertFalse(ReflectionHelpers.<Boolean>getField(toggle, "toggleOn"));
		toggle.performClick();
		assertTrue(SharePreferenceUtil.getInstance(main).getIsContinuePlaying());
		// A new activity shows the saved setting, so the shown state must come from preferences
		// and not from the previous view.
		open();
		toggle = more.findViewById(R.id.btn_setting_continue_playing);
		assertTrue(ReflectionHelpers.<Boolean>getField(toggle, "toggleOn"));
		toggle.performClick();
		assertFalse(SharePreferenceUtil.getInstance(main).getIsContinuePlaying());
	}

	@Test
	public void operatorSheetToastsPerOperator() throws Exception {
		open();
		int[] buttons = {R.id.btn_yidong, R.id.btn_liantong, R.id.btn_dianxing, R.id.btn_cancle};
		String[] toasts = {"修改为移动运营商", "尚未开通联通服务", "尚未开通电信服务", "尚未开通电信服务"};
		for (int i = 0; i < buttons.length; i++) {
			Dialog sheet = click(R.id.ll_setting_operator);
			sheet.findViewById(buttons[i]).performClick();
			// Cancel shows no toast, so after it the latest toast is still the one from the third
			// button; that is why the last two expected texts match and only three toasts are
			// counted.
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertFalse(sheet.isShowing());
		}
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void entriesOpenTheirPages() throws Exception {
		open();
		click(R.id.ll_protol);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The protocol entry opens a browser view whose query carries appid.
		assertEquals("000000", page.getData().getQueryParameter("appid"));
		click(R.id.ll_migiyinyue);
		page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// While the package is not installed, this entry opens a download page in the browser.
		assertTrue(page.getDataString().startsWith("http://wm.10086.cn/view/wap/download.do?"));
		PackageInfo migu = new PackageInfo();
		migu.packageName = "cmccwm.mobilemusic";
		ComponentName launcher = new ComponentName(migu.packageName, "cmccwm.mobilemusic.Launcher");
		// Once the package and a launcher activity with a MAIN filter are registered, the same
		// entry starts that launcher instead.
		shadowOf(main.getPackageManager()).installPackage(migu);
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, new IntentFilter(Intent.ACTION_MAIN));
		click(R.id.ll_migiyinyue);
		assertEquals(launcher, shadowOf(main).getNextStartedActivity().getComponent());
		click(R.id.ll_suggest);
		assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(R.id.ll_about_us);
		assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the home screen and takes the view of its "more" page. */
	private void open() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof FragmentMore)
				more = f.getView();
		assertNotNull(more);
	}

	/** Clicks an entry of the page ; answers the dialog shown, if any. */
	private Dialog click(int id) {
		// ButterKnife's debouncing turns enabled off after a click until a posted reset runs;
		// without forcing it back on, clicks after the first one in a test may be ignored.
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true); // a frame has passed
		more.findViewById(id).performClick();
		// If this click showed no dialog, the result is whatever dialog was shown last, which may
		// be null.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void fill(String path, int bytes) throws Exception {
		// setLength gives the file exactly the requested size without writing any data.
		try (RandomAccessFile f = new RandomAccessFile(path, "rw")) {
			f.setLength(bytes);
		}
	}
}
