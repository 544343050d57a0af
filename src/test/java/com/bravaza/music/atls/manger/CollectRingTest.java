/*
 * Checks that CollectRing collects a song for the logged-in user, shows a toast, and calls its
 * refresh listener only when the collection is new. The song is the second item of list 2/2, page
 * 1, fetched through the network client.
 */
package com.bravaza.music.atls.manger;

import android.app.Application;

import com.bravaza.music.atls.model.RingItem;
import com.bravaza.music.atls.net.INetLogicInterface;
import com.bravaza.music.atls.net.NetLogicTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Host;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CollectRingTest {
	@Test
	public void collectToastsAndRefreshes() throws Exception {
		Host.setUp();
		INetLogicInterface n = NetLogicTest.net();
		Application app = RuntimeEnvironment.getApplication();
		RingItem item = n.querySongList(2, 2, 1).getData().get(1);
		List<String> refreshed = new ArrayList<String>();
		CollectRing noUser = new CollectRing(app, item);
		noUser.setOnRefreshListener((biz, type, ring) -> refreshed.add("none"));
		// With no user logged in, operate must not call the listener; the list later holds only
		// the logged-in entry.
		noUser.operate();

		String m = NetLogicTest.unique("133");
		NetLogicTest.login(m);
		CollectRing c = new CollectRing(app, item);
		c.setOnRefreshListener((biz, type, ring) -> refreshed.add(biz + "/" + type + "/" + ring.getTitle()));
		c.operate();
		assertTrue(Host.await(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("5/0/甜蜜蜜"), refreshed);
		List<JsonObject> kept = Host.server.kept("collection/" + m);
		assertEquals(1, kept.size());
		// The server keeps the song's id as related_id, together with its title.
		assertEquals(1005, kept.get(0).get("related_id").getAsInt());
		assertEquals("甜蜜蜜", kept.get(0).get("title").getAsString());

		ShadowToast.reset();
		// Collecting the same song again shows a different toast, does not refresh and adds no
		// second record on the server.
		c.operate();
		assertTrue(Host.await(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(1, refreshed.size());
		assertEquals(1, Host.server.kept("collection/" + m).size());
	}
}
