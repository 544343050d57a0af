/*
 * Robolectric tests for the feedback screen against the test server reached through Host. One test
 * sends feedback as a logged-in user and checks what the server kept; the other covers blank
 * input, sending with no user, and sending with a token the server has dropped. send re-arms
 * butterknife's static click debounce before each click, because the posted re-enable does not run
 * between clicks here.
 */
package com.bravaza.music.atls;


import com.bravaza.music.atls.net.NetLogicTest;
import com.bravaza.music.lsdk.R;
import com.google.gson.JsonObject;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.Host;

import static com.bravaza.music.atls.net.NetLogicTest.login;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	@Test
	public void loggedInUserSendsFeedback() throws Exception {
		assertNotNull(login("13900008801").getVerify_auth_token());
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		a.etFeedback.setText(" 希望多些铃声8801 ");
		// The counter counts the raw text, spaces included: 1 + 6 Chinese characters + 4 digits +
		// 1 = 12, while the server keeps the trimmed text.
		assertEquals("已输入12字", a.tvCount.getText().toString());
		send(a);
		assertTrue(Host.await(a::isFinishing, 10000));
		assertEquals("我们已收到您的反馈", ShadowToast.getTextOfLatestToast());
		List<JsonObject> kept = kept("希望多些铃声8801");
		assertEquals(1, kept.size());
		// The kept entry carries the mobile number of the user who logged in.
		assertEquals("13900008801", kept.get(0).get("mobile").getAsString());
	}

	@Test
	public void blankOrRefusedFeedbackStays() throws Exception {
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		assertEquals("已输入0字", a.tvCount.getText().toString());
		a.etFeedback.setText("   ");
		// Three spaces count as 3 characters, yet sending them is refused with a toast, so blank
		// text is judged after trimming.
		assertEquals("已输入3字", a.tvCount.getText().toString());
		send(a);
		assertEquals("想说什么亲，没听见你说什么呀！", ShadowToast.getTextOfLatestToast());
		// no user, then a user whose token the server no longer knows
		for (int i = 0; i < 2; i++) {
			// Pass 0 runs with no user logged in; pass 1 logs in, then logs out on the server
			// only, so the client still holds a token the server rejects.
			if (i == 1) {
				assertNotNull(login("13900008802").getVerify_auth_token());
				NetLogicTest.net().LoginOut("");
			}
			a.etFeedback.setText("反馈8802-" + i);
			// The wait is for a toast newer than this count, so the previous pass's toast cannot
			// satisfy it.
			int toasts = ShadowToast.shownToastCount();
			send(a);
			assertTrue(Host.await(() -> ShadowToast.shownToastCount() > toasts, 10000));
			assertEquals("反馈提交失败--稍后再试", ShadowToast.getTextOfLatestToast());
			assertFalse(a.isFinishing());
			assertEquals(0, kept("反馈8802-" + i).size());
		}
		a.etFeedback.setText("");
		assertEquals("已输入0字", a.tvCount.getText().toString());
	}

	/**
	 * Each click needs a fresh re-arm, since a click clears the static flag and its re-enable post
	 * does not run between clicks.
	 */
	private static void send(FeedbackActivity a) {
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true); // a frame has passed
		a.findViewById(R.id.btn_feedback).performClick();
	}

	/**
	 * Matches on exact content, so each test's unique text keeps results from other tests out.
	 */
	private static List<JsonObject> kept(String content) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject f : Host.server.kept("feedback"))
			if (f.get("content").getAsString().equals(content))
				found.add(f);
		return found;
	}
}
