/*
 * Drives BizService through player commands posted on the default EventBus, and checks the
 * callbacks it reports, which player it picks, what lands in the audio disk cache and the error
 * codes that players return. setUp calls Host.setUp first and then registers an OnPlayerListener
 * that appends one string per callback to heard. hear waits for a string and then consumes it
 * together with everything before it, so a test's sequence of hear calls asserts callback order.
 * ring and local build net and on-disk items. Some tests call AudioPlayer, LocalPlayer and
 * NetPlayer directly, and source reads a player's shadowed MediaPlayer data source through
 * reflection.
 */
package com.bravaza.music.atls.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.cache.AbsDiskCache;
import com.bravaza.music.atls.event.*;
import com.bravaza.music.atls.listeners.OnPlayerListener;
import com.bravaza.music.atls.model.*;
import com.bravaza.music.atls.player.*;
import com.bravaza.music.atls.utils.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
	/**
	 * Callback log shared by the listener and hear, holding entries such as "started <duration>",
	 * "paused", "resumed" and "stopped <finished>".
	 */
	private final List<String> heard = new ArrayList<String>();
	private BizService svc;
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		ctx = GlobalApp.getInstance();
		svc = Host.service.get();
		svc.setPlayerListener(new OnPlayerListener() {
			public void onStarted(int duration) { heard.add("started " + duration); }
			public void onPaused() { heard.add("paused"); }
			public void onResumed(int position) { heard.add("resumed"); }
			public void onStopped(boolean finished) { heard.add("stopped " + finished); }
		});
	}

	/**
	 * The tag decides the command, for example player_play or player_pause; the data carries the
	 * item the command applies to.
	 */
	private void post(String tag, PlayerEventData data) {
		EventBus.getDefault().post(new EventObject<PlayerEventData>(tag, data));
	}

	/**
	 * Polls for up to 10 s and puts the current log in the failure message. It then removes every
	 * entry up to and including the first match. With [started 5000, paused, resumed],
	 * hear("paused") leaves [resumed], so hearing the same event twice needs two separate
	 * occurrences.
	 */
	private void hear(String event) throws InterruptedException {
		assertTrue(event + " in " + heard, Host.await(() -> heard.contains(event), 10000));
		heard.subList(0, heard.indexOf(event) + 1).clear();
	}

	/**
	 * Reads the private field mPlayer and then that object's mMediaPlayer, so renaming either
	 * field breaks this lookup.
	 */
	private static DataSource source(AbsPlayer player) {
		MediaPlayer mp = ReflectionHelpers.getField(ReflectionHelpers.getField(player, "mPlayer"), "mMediaPlayer");
		return shadowOf(mp).getDataSource();
	}

	private RingItem ring(String title) {
		RingItem r = new RingItem();
		r.setTitle(title);
		// Every ring from this helper points at the same server media URL, and that URL is the
		// audio cache key.
		r.setMedia_url(Host.server.baseUrl() + "/media/1001.mp3");
		return r;
	}

	private PlayerEventData local(String name) throws Exception {
		File f = new File(ctx.getFilesDir(), name);
		// Writes 2048 zero bytes; the file only has to exist for playback to be accepted.
		try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[2048]); }
		return new PlayerEventData(new RingInfo(name, f.getPath()));
	}

	@Test
	public void netItemIsDownloadedPlayedCachedAndThenPlayedFromCache() throws Exception {
		RingItem ring = ring("晴天-net");
		String url = ring.getMedia_url(), path = VendingUtils.buildLocalFilePath(ctx, ring);
		post("player_play", new PlayerEventData(ring));
		hear("started " + Host.DURATION);
		assertTrue(svc.getCurrentPlayer() instanceof NetPlayer);
		assertTrue(svc.getCurrentPlayer().isPlaying());
		AbsDiskCache<byte[]> cache = GlobalApp.getInstance().getAudioDiskCache();
		// The stream is cached under its URL, and the test expects more than the 10240 bytes that
		// onStreamDataEnd needs before it keeps data.
		byte[] kept = cache.find(url);
		assertTrue(kept != null && kept.length > 10240);
		assertArrayEquals(IOUtil.readBytesFromFile(path), kept);
		post("player_pause", new PlayerEventData(ring));
		hear("paused");
		assertFalse(svc.getCurrentPlayer().isPlaying());
		post("player_resume", new PlayerEventData(ring));
		hear("resumed");
		assertTrue(svc.getCurrentPlayer().isPlaying());
		post("player_stop", new PlayerEventData(ring));
		hear("stopped false");
		assertFalse(svc.getCurrentPlayer().isPlaying());

		// With the downloaded file gone, the second play must come from the cache, so a
		// LocalPlayer is expected, reading the cache entry named MD5Util.hashKey(url) + ".0" in
		// the cache directory.
		new File(path).delete();
		post("player_play", new PlayerEventData(ring));
		hear("started " + Host.DURATION);
		assertTrue(svc.getCurrentPlayer() instanceof LocalPlayer);
		String cached = cache.getCacheFileDirPath() + File.separator + MD5Util.hashKey(url) + ".0";
		assertEquals(DataSource.toDataSource(cached), source(svc.getCurrentPlayer()));
	}

	@Test
	public void netItemsAreDownloadedAgainUntilFilledAndAFailedDownloadStops() throws Exception {
		String url = Host.server.baseUrl() + "/media/1002.mp3";
		new PlayerEventData(ctx, url);
		post("player_play", new PlayerEventData(ctx, url));
		hear("started " + Host.DURATION);
		assertTrue(svc.getCurrentPlayer() instanceof NetPlayer);
		RingItem ring = ring("稻香-twice");
		new PlayerEventData(ring);
		PlayerEventData again = new PlayerEventData(ring);
		assertEquals(EnumPlayerType.Net, again.getItem().getPlayerType());
		RingItem gone = ring("gone");
		gone.setMedia_url(Host.server.baseUrl() + "/media/9999.mp3");
		// No media is served at this path. The test consumes two stopped(false) callbacks in turn,
		// then expects the player to be READY and no local file left for the item.
		post("player_play", new PlayerEventData(gone));
		hear("stopped false");
		hear("stopped false");
		assertEquals(EnumPlayState.READY, svc.getCurrentPlayer().getState());
		assertFalse(new File(VendingUtils.buildLocalFilePath(ctx, gone)).exists());
	}

	@Test
	public void aNewFileAfterPauseIsPlayedAndAFileThatFailsIsKept() throws Exception {
		// Uses an AudioPlayer outside the service, so no listener callbacks are involved.
		AudioPlayer direct = new AudioPlayer(ctx);
		direct.play(local("one.mp3").getItem().getLocalPath());
		assertTrue(Host.await(() -> direct.getState() == EnumPlayState.PLAYING, 10000));
		assertTrue(direct.pause());
		MediaPlayer mp = ReflectionHelpers.getField(direct, "mMediaPlayer");
		// EMULATE makes the shadow act like a real MediaPlayer when it is called in an invalid
		// state, so playing a new file after a pause has to reset the player properly; the source
		// check that follows confirms the switch to two.mp3.
		shadowOf(mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		String two = local("two.mp3").getItem().getLocalPath();
		direct.play(two);
		assertTrue(Host.await(() -> direct.getState() == EnumPlayState.PLAYING, 10000));
		assertEquals(DataSource.toDataSource(two), shadowOf(mp).getDataSource());
		PlayerEventData bad = local("bad.mp3");
		// Registering an IOException for this data source makes setting it fail, and the test
		// expects the stop to leave the file on disk.
		ShadowMediaPlayer.addException(DataSource.toDataSource(bad.getItem().getLocalPath()), new IOException("unreadable"));
		File badFile = new File(bad.getItem().getLocalPath());
		post("player_play", bad);
		hear("stopped false");
		// The result is ignored; this only gives a deletion up to 1 s to happen before the file is
		// checked.
		Host.await(() -> !badFile.exists(), 1000);
		assertTrue(badFile.exists());
	}

	@Test
	public void callRingingOrOffHookPausesIdleResumesAndTheEndIsHeard() throws Exception {
		PlayerEventData data = local("call.mp3");
		post("player_play", data);
		hear("started " + Host.DURATION);
		assertTrue(svc.getCurrentPlayer() instanceof LocalPlayer);
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// Both RINGING and OFFHOOK pause playback, and each return to IDLE resumes it.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		hear("paused");
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		hear("resumed");
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		hear("paused");
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		hear("resumed");
		// Advances the main looper past the track length plus a 1 s margin, so playback completes
		// and stopped(true) is reported.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Host.DURATION + 1000));
		hear("stopped true");
		assertTrue(svc.getCurrentPlayer().isCompleted());
	}

	@Test
	public void commandsWithoutPlayerAreDroppedAndANewPlayStopsTheOldPlayer() throws Exception {
		// With no current player, stop and resume produce no callbacks, and no player is created.
		post("player_stop", new PlayerEventData());
		post("player_resume", new PlayerEventData());
		assertNull(svc.getCurrentPlayer());
		post("player_play", local("a.mp3"));
		hear("started " + Host.DURATION);
		AbsPlayer first = svc.getCurrentPlayer();
		// A new play stops the running player before the new one starts, and the two hear calls
		// that follow check that order.
		post("player_play", new PlayerEventData(ring("稻香-switch")));
		hear("stopped false");
		hear("started " + Host.DURATION);
		assertTrue(svc.getCurrentPlayer() instanceof NetPlayer);
		assertFalse(first.isPlaying());
		post("player_stop", new PlayerEventData());
		hear("stopped false");
		post("player_pause", new PlayerEventData());
		// The condition is never true, so this is a plain 200 ms wait for any stray callback from
		// the pause that followed a stop.
		Host.await(() -> false, 200);
		assertTrue(heard.toString(), heard.isEmpty());
	}

	@Test
	public void streamEndKeepsOnlyMoreThan10KbOnceAndPlayersRefuseWhatTheyCannotPlay() throws Exception {
		AbsDiskCache<byte[]> cache = GlobalApp.getInstance().getAudioDiskCache();
		// Data of exactly 10240 bytes is not kept; 10241 bytes is.
		svc.onStreamDataEnd("k10", new byte[10240]);
		assertFalse(cache.exists("k10"));
		svc.onStreamDataEnd("k11", new byte[10241]);
		byte[] other = new byte[20000];
		other[0] = 7;
		// A second save under an existing key does not replace the entry, so its first byte stays
		// 0 rather than 7.
		svc.onStreamDataEnd("k11", other);
		assertEquals(0, cache.find("k11")[0]);
		// A blank key is not stored.
		svc.onStreamDataEnd(" ", other);
		assertFalse(cache.exists(" "));

		LocalPlayer local = new LocalPlayer();
		PlayableItem missing = new PlayableItem(EnumPlayerType.Local, null, null, "/nowhere/x.mp3");
		// play before init returns the 播放器未初始化 code; once init has run, a missing or blank path
		// gives 音频文件不存在.
		assertEquals(EnumPlayErrorCode.播放器未初始化.getValue(), local.play(missing));
		local.init(ctx, svc);
		assertEquals(EnumPlayErrorCode.音频文件不存在.getValue(), local.play(missing));
		assertEquals(EnumPlayErrorCode.音频文件不存在.getValue(), local.play(new PlayableItem(EnumPlayerType.Local, null, null, " ")));
		PlayableItem net = new PlayableItem(EnumPlayerType.Net, "http://x/a.mp3", null, "/nowhere/x.mp3");
		// A LocalPlayer refuses a Net item with 播放器不兼容 even when the item has a local path.
		assertEquals(EnumPlayErrorCode.播放器不兼容.getValue(), local.play(net));
		NetPlayer netPlayer = new NetPlayer(ctx, svc);
		// For a NetPlayer an empty URL counts as a missing file, and a Local item is refused as
		// incompatible.
		assertEquals(EnumPlayErrorCode.音频文件不存在.getValue(), netPlayer.play(new PlayableItem(EnumPlayerType.Net, "", null, null)));
		assertEquals(EnumPlayErrorCode.播放器不兼容.getValue(), netPlayer.play(new PlayableItem(EnumPlayerType.Local, "http://x/a.mp3", null, null)));
		// pause and resume return false on a player that never started.
		assertFalse(local.pause());
		assertFalse(local.resume());
	}
}
