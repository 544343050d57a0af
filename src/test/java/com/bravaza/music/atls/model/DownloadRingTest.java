/*
 * Tests DownloadRing against the local server and a raw socket: a full download with its progress
 * shown in a container view, a cut-off response with the network present and then absent, and
 * files that already exist. Every ring shares one listener that appends the type argument of each
 * refresh to events, so the tests compare type sequences. Files are found through
 * VendingUtils.buildLocalFilePath, and titles are made unique so each test writes its own file.
 */
package com.bravaza.music.atls.model;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravaza.music.atls.net.NetLogicTest;
import com.bravaza.music.atls.utils.VendingUtils;
import com.bravaza.music.lsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadRingTest {
	private Application app;
	/**
	 * Types reported by the refresh listener, in call order, shared by every ring made within one
	 * test.
	 */
	private final List<Integer> events = new ArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	private RingItem item(String title, String url) {
		RingItem r = new RingItem();
		r.setSong_id(1001);
		r.setTitle(NetLogicTest.unique(title));
		r.setMedia_url(url);
		return r;
	}

	private DownloadRing ring(RingItem r, View container) {
		// A null container selects the constructor without a view, for tests that do not check
		// progress.
		DownloadRing d = container == null ? new DownloadRing(app, r) : new DownloadRing(app, r, container);
		d.setOnRefreshListener((biz, type, o) -> events.add(type));
		return d;
	}

	private File file(RingItem r) {
		return new File(VendingUtils.buildLocalFilePath(app, r));
	}

	@Test
	public void downloadsWithProgress() throws Exception {
		RingItem r = item("dl", Host.server.baseUrl() + "/media/1003.mp3");
		LinearLayout c = new LinearLayout(app);
		c.setVisibility(View.GONE);
		TextView percent = new TextView(app);
		// These ids are where the test reads the percent text and the progress bar inside the
		// container.
		percent.setId(R.id.tv_current_download);
		ProgressBar bar = new ProgressBar(app);
		bar.setId(R.id.pb_download);
		c.addView(percent);
		c.addView(bar);
		ring(r, c).download();
		// download makes the hidden container visible at once, before the test waits.
		assertEquals(View.VISIBLE, c.getVisibility());
		assertTrue(Host.await(() -> events.contains(3), 10000));
		assertEquals(Arrays.asList(2, 3), events);
		assertEquals("100%", percent.getText().toString());
		assertEquals(40 * 417, file(r).length());
	}

	@Test
	public void failureOfflineDeletesThePart() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				// Serves two connections, one per download below: it reads the request headers up
				// to the blank line, promises 1000 bytes, sends only 10 and closes.
				for (int i = 0; i < 2; i++)
					try (Socket k = s.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(k.getInputStream()));
						while (!in.readLine().isEmpty()) ;
						OutputStream out = k.getOutputStream();
						out.write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".getBytes());
						out.flush();
					} catch (Exception e) {
						// Any socket error, such as the server socket closing at the end of the
						// test, ends this thread.
						return;
					}
			}).start();
			String url = "http://127.0.0.1:" + s.getLocalPort() + "/cut.mp3";
			RingItem online = item("on", url), offline = item("off", url);
			ring(online, null).download();
			assertTrue(Host.await(() -> events.contains(4), 10000));
			assertFalse(file(online).exists());
			assertNull(ShadowToast.getTextOfLatestToast());

			ring(offline, null).download();
			// Connectivity is cleared after the second download starts; that failure then shows
			// the download_error toast, which the online failure did not.
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			assertTrue(Host.await(() -> Collections.frequency(events, 4) == 2, 10000));
			assertFalse(file(offline).exists());
			assertEquals(app.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void existingFileReportedAndStopDeletesAShortOne() throws Exception {
		RingItem whole = item("whole", Host.server.baseUrl() + "/media/1004.mp3");
		RingItem part = item("part", Host.server.baseUrl() + "/media/1005.mp3");
		Files.write(file(whole).toPath(), new byte[40 * 417]);
		Files.write(file(part).toPath(), new byte[5]);
		DownloadRing a = ring(whole, null), b = ring(part, null);
		a.download();
		b.download();
		// Both existing files are reported with type 1 immediately, with no wait, even the 5-byte
		// one.
		assertEquals(Arrays.asList(1, 1), events);
		a.stop();
		b.stop();
		// stop removes the 5-byte file but leaves the full-length one.
		assertTrue(Host.await(() -> !file(part).exists(), 10000));
		assertEquals(40 * 417, file(whole).length());
	}
}
