/*
 * Checks that DataCacheAccess reads back, with no network call, what the network client stored in
 * the data disk cache, and answers null where nothing usable is there. Every query is null at
 * first, the client then fetches, the cached answers are compared with what it returned, and
 * entries are finally overwritten with values that must read as null.
 */
package com.bravaza.music.atls.cache;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.model.HotWord;
import com.bravaza.music.atls.net.ApiUrl;
import com.bravaza.music.atls.net.INetLogicInterface;
import com.bravaza.music.atls.net.NetLogicTest;
import com.bravaza.music.atls.utils.base.Base64Util;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.Host;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DataCacheAccessTest {
	@Test
	public void readsWhatTheClientStored() throws Exception {
		Host.setUp();
		INetLogicInterface n = NetLogicTest.net();
		DataCacheAccess d = DataCacheAccess.getInstance();
		assertNull(d.queryHotWordList());
		assertNull(d.getWelcomeAds());
		assertNull(d.getCategaryList(2));
		assertNull(d.querySongList(2, 2));

		// A search with a fresh word runs first; the hot word list fetched right after it is
		// asserted non-empty.
		n.querySuggestList(NetLogicTest.unique("dc"), 1);
		List<HotWord> hot = n.queryHotWordList(1).getData();
		n.getAds(1, 1);
		n.getCategoryList(2, 1);
		n.querySongList(2, 2, 1);
		n.querySongList(1, 1, 2);
		assertFalse(hot.isEmpty());
		assertEquals(new Gson().toJson(hot), new Gson().toJson(d.queryHotWordList().getData()));
		assertTrue(d.getWelcomeAds().getData().get(0).getImage_url().endsWith("/image/ad1.png"));
		assertEquals("经典", d.getCategaryList(2).getData().get(0).getCat_name());
		// Only category 2 was fetched, and page 2 of list 1/1 came back empty, so neither of these
		// has a readable entry.
		assertNull(d.getCategaryList(1));
		assertEquals(Arrays.asList("月亮代表我的心", "甜蜜蜜"), NetLogicTest.titles(d.querySongList(2, 2).getData()));
		assertNull(d.querySongList(1, 1));

		AbsDiskCache<String> cache = GlobalApp.getInstance().getDataDiskCache();
		// Stored values are base64 text, with or without a '#' suffix; an empty data list, a
		// non-numeric suffix and cut-off JSON must each read as null.
		cache.save(ApiUrl.ADSUrl(), Base64Util.encode("{\"data\":[]}"));
		assertNull(d.getWelcomeAds());
		cache.save(ApiUrl.getCategoryUrl() + "/2", Base64Util.encode("{\"data\":[]}") + "#soon");
		assertNull(d.getCategaryList(2));
		cache.save(ApiUrl.getSongListUrl() + "/2/2", Base64Util.encode("{\"data\":") + "#1");
		assertNull(d.querySongList(2, 2));
	}
}
