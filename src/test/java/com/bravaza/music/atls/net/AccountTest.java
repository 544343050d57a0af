/*
 * Tests login, profile changes, photo upload, logout and stale tokens through the network client,
 * checking the local server's own records where the client's answer is not enough. serverUser
 * reads the profile straight from the server with a token, without going through the client. Users
 * log in through NetLogicTest.login, which stores the user in preferences and in GlobalApp; the
 * second test checks that UN_LOGIN and TOKEN_UN answers clear both.
 */
package com.bravaza.music.atls.net;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.MainActivity;
import com.bravaza.music.atls.fragment.FragmentUser;
import com.bravaza.music.atls.fragment.mine.DownloadHisFragment;
import com.bravaza.music.atls.model.User;
import com.bravaza.music.atls.net.response.BaseResp;
import com.bravaza.music.atls.utils.SharePreferenceUtil;
import com.bravaza.music.atls.utils.VendingUtils;
import com.bravaza.music.lsdk.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.tsz.afinal.http.AjaxCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.ApiServer;
import standin.Host;

import static com.bravaza.music.atls.net.NetLogicTest.login;
import static com.bravaza.music.atls.net.NetLogicTest.unique;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private INetLogicInterface n;
	private Application app;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		n = NetLogicTest.net();
		app = RuntimeEnvironment.getApplication();
	}

	private static JsonObject serverUser(String token) throws Exception {
		// Reads the user record with a raw HTTP request, sending the token in the Authorization
		// header, and returns its data object.
		HttpURLConnection c = (HttpURLConnection) new URL(Host.server.baseUrl() + "/api/v1/user").openConnection();
		c.setRequestProperty("Authorization", token);
		try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
		}
	}

	@Test
	public void loginInfoNicknameAndPhoto() throws Exception {
		String m = unique("139");
		User u = login(m);
		String t = u.getVerify_auth_token();
		assertFalse(t.isEmpty());
		assertEquals(t, n.getUserInfo().getData().getVerify_auth_token());
		// With null for the photo id, the call still sets the nickname, which is then checked on
		// the server.
		assertEquals(ApiServer.OK, n.changeUserInfo(t, "小明", null).getStatus());
		assertEquals("小明", serverUser(t).get("nick").getAsString());

		File photo = new File(app.getCacheDir(), "me.png"), dir = app.getCacheDir();
		Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
		String[] answers = new String[2];
		ShadowLog.clear();
		// The directory upload starts first, but only the photo's callback is awaited; answers[1]
		// staying null shows that the directory never reaches onSuccess.
		n.upload(t, dir, "2", new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				answers[1] = s;
			}
		});
		n.upload(t, photo, "1", new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				answers[0] = s;
			}
		});
		assertTrue(Host.await(() -> answers[0] != null, 10000));
		String id = JsonParser.parseString(answers[0]).getAsJsonObject().getAsJsonObject("data").get("attachment_id").getAsString();
		// The newest upload record must carry the file's name, a PNG content type, the file type
		// sent, the user's mobile and the 4-byte size.
		List<JsonObject> ups = Host.server.kept("upload");
		JsonObject up = ups.get(ups.size() - 1);
		assertEquals("me.png", up.get("filename").getAsString());
		assertEquals("image/png", up.get("content_type").getAsString());
		assertEquals("1", up.get("file_type").getAsString());
		assertEquals(m, up.get("mobile").getAsString());
		assertEquals(4, up.get("size").getAsInt());
		assertNull(answers[1]);
		// The token must not appear in any log line written since the log was cleared before the
		// uploads.
		for (ShadowLog.LogItem l : ShadowLog.getLogs())
			assertFalse(l.msg, l.msg.contains(t));

		assertEquals(ApiServer.OK, n.changeUserInfo(t, null, id).getStatus());
		assertEquals(id, serverUser(t).get("attachment_id").getAsString());
		// An attachment id the server does not know is refused with its own message.
		BaseResp bad = n.changeUserInfo(t, null, "no-such-file");
		assertEquals(ApiServer.REFUSED, bad.getStatus());
		assertEquals("头像文件不存在", bad.getResMsg());
	}

	@Test
	public void logoutThenExpiredTokenClearsTheUser() throws Exception {
		// The activity is built first; its download page is read only after the user has been
		// cleared.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		User u = login(unique("134"));
		assertEquals(ApiServer.OK, n.LoginOut(u.getVerify_auth_token()).getStatus());
		// A file in the download folder gives the download page one row to count.
		new File(VendingUtils.getDownloadRingDir(app), "新铃声.mp3").createNewFile();
		String notLoggedIn = app.getString(R.string.user_not_login);

		BaseResp r = n.getUserInfo();
		assertEquals(ApiUrl.UN_LOGIN, r.getStatus());
		assertEquals(notLoggedIn, r.getResMsg());
		// An UN_LOGIN answer also clears the user stored in preferences and in GlobalApp.
		assertNull(SharePreferenceUtil.getInstance(app).getUser());
		assertNull(GlobalApp.getInstance().getCurrentUser());
		assertEquals(1, downloads(main).getCount());

		r = n.getCollectionList(1);
		assertEquals(ApiUrl.UN_LOGIN, r.getStatus());
		assertEquals(notLoggedIn, r.getResMsg());
		assertEquals(ApiUrl.UN_LOGIN, n.createSongLog(1001, 1, null).getStatus());

		// A user holding only an unknown token gets TOKEN_UN on a call that needs login, and is
		// cleared in the same way.
		User stale = new Gson().fromJson("{\"verify_auth_token\":\"stale\"}", User.class);
		SharePreferenceUtil.getInstance(app).setUser(stale);
		GlobalApp.getInstance().setUser(stale);
		assertEquals(ApiUrl.TOKEN_UN, n.collection(1, 1001, "晴天").getStatus());
		assertNull(SharePreferenceUtil.getInstance(app).getUser());
		assertNull(GlobalApp.getInstance().getCurrentUser());
	}

	private static ListAdapter downloads(MainActivity main) {
		// Walks the user page's child fragments to the download page and returns the adapter
		// inside the list's header wrapper, so getCount counts only data rows.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof FragmentUser)
				for (Fragment c : f.getChildFragmentManager().getFragments())
					if (c instanceof DownloadHisFragment) {
						ListView lv = ((PullToRefreshListView) c.getView().findViewById(R.id.lv_list)).getRefreshableView();
						return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
					}
		throw new AssertionError("no download page");
	}
}
