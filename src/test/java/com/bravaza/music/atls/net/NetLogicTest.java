/*
 * Tests the network client from NetLogicInterfaceFactory against the local server: lists, hot
 * words and their cache, per-user lists and logs, sharing, buying, offline answers and URL
 * building. Its static helpers net, login, unique and titles are also used by the other test
 * classes. login stores the returned user where the app keeps it, so later calls go out as that
 * user until another login replaces it.
 */
package com.bravaza.music.atls.net;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.cache.AbsDiskCache;
import com.bravaza.music.atls.model.HotWord;
import com.bravaza.music.atls.model.RingItem;
import com.bravaza.music.atls.model.User;
import com.bravaza.music.atls.net.response.BaseResp;
import com.bravaza.music.atls.net.response.QueryHotWordListResp;
import com.bravaza.music.atls.utils.SharePreferenceUtil;
import com.bravaza.music.lsdk.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.ApiServer;
import standin.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetLogicTest {
	private INetLogicInterface n;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		n = net();
	}

	public static INetLogicInterface net() throws Exception {
		return NetLogicInterfaceFactory.getNetLogicInterface(RuntimeEnvironment.getApplication());
	}

	/** Logs in by mobile and saves the user as the app does. */
	public static User login(String mobile) throws Exception {
		User u = net().Login(mobile).getData();
		SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setUser(u);
		GlobalApp.getInstance().setUser(u);
		return u;
	}

	public static String unique(String prefix) {
		// Appends the nanosecond clock modulo 100,000,000, so unique("138") gives "138" followed
		// by an unpadded number below that bound, giving new mobiles, words and titles on each
		// call.
		return prefix + System.nanoTime() % 100000000;
	}

	public static List<String> titles(List<RingItem> items) {
		List<String> t = new ArrayList<String>();
		for (RingItem i : items)
			t.add(i.getTitle());
		return t;
	}

	private static List<String> words(QueryHotWordListResp r) {
		List<String> w = new ArrayList<String>();
		for (HotWord h : r.getData())
			w.add(h.getKeywords() + "=" + h.getTotal_used());
		return w;
	}

	@Test
	public void listsFromTheServer() {
		assertEquals(Arrays.asList("晴天", "稻香"), titles(n.querySuggestList("周杰伦", 1).getList()));
		// The two-word query narrows the answer to one of the songs the single word found.
		assertEquals(Arrays.asList("稻香"), titles(n.querySuggestList("稻香 周杰伦", 1).getList()));
		assertEquals(Arrays.asList("晴天", "稻香", "小幸运"), titles(n.querySongList(1, 1, 1).getData()));
		assertEquals(Arrays.asList("月亮代表我的心", "甜蜜蜜"), titles(n.querySongList(2, 2, 1).getData()));
		// Page 2 of list 1/1 is empty, not an error.
		assertTrue(n.querySongList(1, 1, 2).getData().isEmpty());
		assertEquals("经典", n.getCategoryList(2, 1).getData().get(0).getCat_name());
		assertEquals(2, n.getCategoryList(0, 1).getData().size());
		assertTrue(n.getAds(2, 1).getData().get(0).getImage_url().endsWith("/image/ad2.png"));
	}

	private void search(String word, int times) {
		for (int i = 0; i < times; i++)
			assertEquals(ApiServer.OK, n.querySuggestList(word, 1).getStatus());
	}

	@Test
	public void hotWordsFirstPageCachedFor15Minutes() {
		String w1 = unique("hw"), w2 = unique("hx");
		// The first fetch shows w1 with its three searches; the result is then cached, so w2's
		// four searches stay hidden.
		search(w1, 3);
		assertTrue(words(n.queryHotWordList(1)).contains(w1 + "=3"));
		search(w2, 4);
		assertFalse(words(n.queryHotWordList(1)).contains(w2 + "=4"));
		AbsDiskCache<String> cache = GlobalApp.getInstance().getDataDiskCache();
		// Cache values have the form "data#millis"; rewriting the time keeps the data and changes
		// only its age.
		String url = ApiUrl.getQueryHotWordListUrl(), data = cache.find(url).split("#")[0];
		// Fourteen minutes old is still fresh and sixteen minutes old is fetched again, which puts
		// the limit between them, at the 15 minutes in the test's name.
		cache.save(url, data + "#" + (System.currentTimeMillis() - 14 * 60000));
		assertFalse(words(n.queryHotWordList(1)).contains(w2 + "=4"));
		cache.save(url, data + "#" + (System.currentTimeMillis() - 16 * 60000));
		assertTrue(words(n.queryHotWordList(1)).contains(w2 + "=4"));
	}

	@Test
	public void userListsLogsAndCustomSongs() throws Exception {
		String m = unique("138");
		login(m);
		String media = Host.server.baseUrl() + "/media/1001.mp3";
		assertEquals(ApiServer.OK, n.createSongLog(1001, 1, media).getStatus());
		// History is kept per method: 1001 and 1002 are logged with method 1, and 1004 with method
		// 2.
		n.createSongLog(1004, 2, null);
		n.createSongLog(1002, 1, null);
		// An unknown song id is refused and adds no log, as the count of three below shows.
		assertEquals(ApiServer.REFUSED, n.createSongLog(9999, 1, null).getStatus());
		// Listening history lists the newest first: 1002 was logged after 1001.
		assertEquals(Arrays.asList("稻香", "晴天"), titles(n.getListenerHisList(1, 1).getData()));
		assertEquals(Arrays.asList("月亮代表我的心"), titles(n.getListenerHisList(2, 1).getData()));
		List<JsonObject> logs = Host.server.kept("log/" + m);
		assertEquals(3, logs.size());
		// The server keeps logs in call order, with the media URL and method that each call sent.
		assertEquals(media, logs.get(0).get("media_url").getAsString());
		assertEquals(2, logs.get(1).get("method").getAsInt());
		assertEquals(ApiServer.OK, n.postMakeSong(1003, null, "12").getStatus());
		assertEquals(Arrays.asList("小幸运"), titles(n.getMakeSongList(1).getData()));
		assertEquals("12", Host.server.kept("custom/" + m).get(0).get("time").getAsString());
		n.collection(1, 1005, "甜蜜蜜");
		assertEquals(Arrays.asList("甜蜜蜜"), titles(n.getCollectionList(1).getData()));
		// After logging in as another mobile, the earlier user's history and collection are not
		// shown.
		login(unique("137"));
		assertTrue(n.getListenerHisList(1, 1).getData().isEmpty());
		assertTrue(n.getCollectionList(1).getData().isEmpty());
	}

	@Test
	public void shareAndBuySong() throws Exception {
		String m = unique("136");
		login(m);
		String url = Host.server.baseUrl() + "/media/1002.mp3";
		assertEquals(ApiServer.OK, n.share(1, 1002, "wechat", "ok", url).getStatus());
		List<JsonObject> shares = Host.server.kept("share");
		JsonObject s = shares.get(shares.size() - 1);
		assertEquals(1002, s.get("model_id").getAsInt());
		assertEquals(url, s.get("share_url").getAsString());
		BaseResp unpaid = n.buySong(1002, 2f, 2f, 0f);
		// Buying is UNPAID until the server marks the song paid for this mobile; an unknown song
		// is REFUSED.
		assertEquals(ApiServer.UNPAID, unpaid.getStatus());
		Host.server.markPaid(m, 1002);
		assertEquals(ApiServer.OK, n.buySong(1002, 2f, 2f, 0f).getStatus());
		assertEquals(ApiServer.REFUSED, n.buySong(9999, 2f, 2f, 0f).getStatus());
	}

	@Test
	public void offlineEachCallAnswersNetError() throws Exception {
		login(unique("135"));
		Application app = RuntimeEnvironment.getApplication();
		// With no active network, every call below answers a null status and the net_error text.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		int shares = Host.server.kept("share").size();
		String err = app.getString(R.string.net_error);
		for (BaseResp r : new BaseResp[]{n.queryHotWordList(1), n.querySuggestList("晴天", 1), n.Login("135"),
				n.LoginOut("x"), n.getUserInfo(), n.changeUserInfo("x", "nick", null), n.querySongList(1, 1, 1),
				n.getListenerHisList(1, 1), n.createSongLog(1001, 1, null), n.getCategoryList(1, 1),
				n.getMakeSongList(1), n.postMakeSong(1001, null, "1"), n.getCollectionList(1), n.collection(1, 1001, "晴天"),
				n.getAds(1, 1), n.buySong(1001, 1f, 1f, 0f), n.feedback("hi", "x"), n.share(1, 1001, "a", "b", "c")}) {
			assertNull(r.getStatus());
			assertEquals(err, r.getResMsg());
		}
		// The share made offline never reached the server: its record count is unchanged.
		assertEquals(shares, Host.server.kept("share").size());
	}

	@Test
	public void buildUrl() {
		// A null or empty map leaves the URL untouched.
		assertEquals("http://h/a", HttpClientUtil.buildUrl("http://h/a", null));
		assertEquals("http://h/a", HttpClientUtil.buildUrl("http://h/a", new java.util.HashMap<String, String>()));
		// Otherwise each pair is written as key=value& after "?", or after "&" when the URL
		// already has a query; the value is URL-encoded, so "a &b" becomes "a%20%26b".
		assertEquals("http://h/a?page=2&", HttpClientUtil.buildUrl("http://h/a", Collections.singletonMap("page", "2")));
		assertEquals("http://h/a?t=1&page=2&", HttpClientUtil.buildUrl("http://h/a?t=1", Collections.singletonMap("page", "2")));
		assertEquals("http://h/a?k=a%20%26b&", HttpClientUtil.buildUrl("http://h/a", Collections.singletonMap("k", "a &b")));
	}
}
