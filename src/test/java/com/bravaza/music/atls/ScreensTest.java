/*
 * Robolectric tests for app start, the splash's ad and countdown, the home pagers, the about page
 * and LaunchActivity. The splash tests vary the ad source: the shared server's ads, a cached ads
 * answer written by cacheAd, or a fresh ApiServer chosen through the atls.api.base property.
 * restoreServer points that property back at the shared server after every test. splash() waits
 * for the ad or the exit, and next() consumes the started-activity intent, so a later call sees
 * only a later start.
 */
package com.bravaza.music.atls;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravaza.music.atls.cache.AbsDiskCache;
import com.bravaza.music.atls.fragment.FragmentMore;
import com.bravaza.music.atls.fragment.FragmentUser;
import com.bravaza.music.atls.fragment.mine.DownloadHisFragment;
import com.bravaza.music.atls.fragment.mine.MyRingInfoFragment;
import com.bravaza.music.atls.net.ApiUrl;
import com.bravaza.music.atls.service.BizService;
import com.bravaza.music.atls.utils.VendingUtils;
import com.bravaza.music.atls.utils.base.Base64Util;
import com.bravaza.music.lsdk.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ApiServer;
import standin.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	@After
	public void restoreServer() {
		// splashWithoutAdOrServerOpensHomeAtOnce redirects the API base, and later tests need the
		// shared server again.
		System.setProperty("atls.api.base", Host.server.baseUrl());
	}

	@Test
	public void appStartBindsServiceAndOpensCaches() {
		GlobalApp app = GlobalApp.getInstance();
		assertEquals(BizService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The service the app holds must be the same instance Host keeps.
		assertSame(Host.service.get(), GlobalApp.getBizService());
		String dir = VendingUtils.getCacheDir(app);
		// The three disk caches live in separate folders under one cache directory; the saves and
		// the find below show each one works.
		assertEquals(new File(dir, "data_cache").getAbsolutePath(), app.getDataDiskCache().getCacheFileDirPath());
		assertEquals(new File(dir, "audio_cache").getAbsolutePath(), app.getAudioDiskCache().getCacheFileDirPath());
		assertEquals(new File(dir, "search_cache").getAbsolutePath(), app.getSearchDiskCache().getCacheFileDirPath());
		assertTrue(app.getDataDiskCache().save("start", "v") && app.getSearchDiskCache().save("start", "w"));
		assertTrue(app.getAudioDiskCache().save("start", new byte[]{1, 2}));
		assertEquals("w", app.getSearchDiskCache().find("start"));
		assertTrue(ImageLoader.getInstance().isInited());
	}

	@Test
	public void splashCountsDownOnServerAdThenOpensHome() throws Exception {
		SplashActivity a = splash();
		TextView skip = a.findViewById(R.id.mTvSkipSecond);
		assertTrue(skip.isShown());
		// With the shared server's ad the skip label starts at 4 and counts one per second: 3 s
		// later it reads 1 and nothing has started yet; 1 s after that the splash opens home and
		// finishes.
		assertEquals("跳过 4", skip.getText().toString());
		idle(3000);
		assertEquals("跳过 1", skip.getText().toString());
		assertNull(shadowOf(a).peekNextStartedActivity());
		idle(1000);
		assertEquals(MainActivity.class.getName(), next(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void splashTapOpensHomeAtOnceOnlyOnce() throws Exception {
		// Both the background and the enter button open home at once; the 5 s idle shows the ended
		// countdown does not open home a second time.
		for (int id : new int[]{R.id.mIvBackground, R.id.mBtEnter}) {
			SplashActivity a = splash();
			a.findViewById(id).performClick();
			assertEquals(MainActivity.class.getName(), next(a));
			assertTrue(a.isFinishing());
			idle(5000);
			assertNull(shadowOf(a).peekNextStartedActivity());
		}
	}

	@Test
	public void splashTappedBeforeTheAdLoadsOpensHomeOnce() throws Exception {
		SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The tap lands before the ad has loaded; the ad still shows later, yet its countdown must
		// not start home again.
		a.findViewById(R.id.mBtEnter).performClick();
		assertEquals(MainActivity.class.getName(), next(a));
		View skip = a.findViewById(R.id.mTvSkipSecond);
		assertTrue(Host.await(() -> skip.getVisibility() == View.VISIBLE, 10000));
		idle(5000);
		assertNull(next(a));
	}

	@Test
	public void splashWithoutAdOrServerOpensHomeAtOnce() throws Exception {
		// One server answers an empty ad list, and the other is stopped before use; either way the
		// splash opens home at once without showing the skip label.
		ApiServer empty = server(""), dead = server("");
		dead.stop();
		for (ApiServer s : new ApiServer[]{empty, dead}) {
			System.setProperty("atls.api.base", s.baseUrl());
			SplashActivity a = splash();
			assertEquals(MainActivity.class.getName(), next(a));
			assertFalse(a.findViewById(R.id.mTvSkipSecond).isShown());
		}
		empty.stop();
	}

	@Test
	public void splashShowsCachedAdAndLeavesOnFailedImage() throws Exception {
		// nanoTime makes the URL unique, so an image loaded by an earlier test cannot match the
		// check below.
		String shown = Host.server.baseUrl() + "/image/cached" + System.nanoTime() + ".png";
		cacheAd(shown);
		SplashActivity a = splash();
		assertTrue(a.findViewById(R.id.mTvSkipSecond).isShown());
		assertNull(shadowOf(a).peekNextStartedActivity());
		// Memory cache keys begin with the image URL, so a prefix match shows the cached ad's
		// image was loaded.
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(shown)));
		// An image URL that fails to load makes the splash leave at once instead of counting down.
		cacheAd(Host.server.baseUrl() + "/missing.png");
		a = splash();
		assertEquals(MainActivity.class.getName(), next(a));
		assertFalse(a.findViewById(R.id.mTvSkipSecond).isShown());
	}

	@Test
	public void homeHostsRingPagesAndMore() throws Exception {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = m.findViewById(R.id.vp_main);
		FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
		assertEquals(Arrays.asList("我的", "更多"), titles(m.findViewById(R.id.main_indicator)));
		assertEquals(2, pages.getCount());
		FragmentUser user = (FragmentUser) pages.getItem(0);
		assertTrue(pages.getItem(1) instanceof FragmentMore);
		View mine = user.getView();
		assertEquals(Arrays.asList("铃音", "下载"), titles(mine.findViewById(R.id.my_ring_indicator)));
		ViewPager inner = mine.findViewById(R.id.vp_myring_pager);
		FragmentStatePagerAdapter ring = (FragmentStatePagerAdapter) inner.getAdapter();
		// Both inner ring pages are already attached when the home screen is set up.
		assertTrue(ring.getItem(0) instanceof MyRingInfoFragment && ring.getItem(0).isAdded());
		assertTrue(ring.getItem(1) instanceof DownloadHisFragment && ring.getItem(1).isAdded());
		((ViewGroup) mine.findViewById(R.id.my_ring_indicator)).getChildAt(1).performClick();
		assertEquals(1, inner.getCurrentItem());
		((ViewGroup) m.findViewById(R.id.main_indicator)).getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertNotNull(pages.getItem(1).getView().findViewById(R.id.tv_cache_size));
	}

	@Test
	public void aboutShowsTitleAndVersion() {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("关于我们", ((TextView) a.findViewById(R.id.tv_header_title)).getText().toString());
		assertEquals("版本 1.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
		a.findViewById(R.id.ll_header_left).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void launchOpensWithAndWithoutRefer() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// Pass one uses the overload without refer, pass two passes "push"; the started intent
		// carries that value, or null.
		for (String refer : new String[]{null, "push"}) {
			if (refer == null)
				LaunchActivity.comeBady(from);
			else
				LaunchActivity.comeBady(from, refer);
			Intent i = shadowOf(from).getNextStartedActivity();
			assertEquals(LaunchActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(refer, i.getStringExtra("refer"));
			LaunchActivity l = Robolectric.buildActivity(LaunchActivity.class, i).setup().get();
			// The fields must be bound to the views in the layout.
			assertSame(l.findViewById(R.id.tv_jump_ad), l.tvJumpAd);
			assertSame(l.findViewById(R.id.baidu_ad_rlayout), l.baiduAdRlayout);
			assertNotNull(l.emptyBottom);
			assertNotNull(l.emptyCenter);
		}
	}

	/** Stores an ads answer in the data cache as the client does. */
	private static void cacheAd(String image) {
		// Status "90000" with one ad whose image_url is the given address.
		String json = "{\"status\":\"90000\",\"data\":[{\"id\":5,\"place_id\":1,\"image_url\":\"" + image + "\"}]}";
		AbsDiskCache<String> c = GlobalApp.getInstance().getDataDiskCache();
		c.remove(ApiUrl.ADSUrl());
		// The cache value is the Base64 of the JSON, then "#" and the save time; the old entry is
		// removed first.
		assertTrue(c.save(ApiUrl.ADSUrl(), Base64Util.encode(json) + "#" + System.currentTimeMillis()));
	}

	private static ApiServer server(String ads) throws IOException {
		// A seed with no categories or songs and the given ads, so only the ad list varies between
		// servers.
		String seed = "{\"categories\":[],\"songs\":[],\"ads\":[" + ads + "]}";
		return ApiServer.start(new ByteArrayInputStream(seed.getBytes(StandardCharsets.UTF_8)));
	}

	/** Starts the splash and waits until its ad shows or it has left. */
	private static SplashActivity splash() throws InterruptedException {
		SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
		View skip = a.findViewById(R.id.mTvSkipSecond);
		// Either outcome ends the wait: the skip label shows once an ad is up, and the splash
		// finishes when it goes straight home.
		assertTrue(Host.await(() -> skip.isShown() || a.isFinishing(), 10000));
		return a;
	}

	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so a second call answers only a
		// newer start, or null.
		return i == null ? null : i.getComponent().getClassName();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static List<String> titles(ViewGroup indicator) {
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < indicator.getChildCount(); i++)
			t.add(((TextView) indicator.getChildAt(i)).getText().toString());
		return t;
	}
}
