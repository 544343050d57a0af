/*
 * Exercises the three disk caches that GlobalApp hands out: their folders, saving, overwriting,
 * finding, removing and deleting, and how they fail. The two string caches and the byte-array
 * audio cache answer the same calls. Blank keys, null values, too little free space, removed
 * storage and a folder that cannot be created all give false or null, and none of these calls
 * throws.
 */
package com.bravaza.music.atls.cache;

import android.os.Environment;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.utils.VendingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import standin.Host;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
	private GlobalApp app;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		app = GlobalApp.getInstance();
	}

	@Test
	public void theAppsCachesSaveFindExistRemoveAndDelete() {
		AbsDiskCache<String> data = app.getDataDiskCache(), search = app.getSearchDiskCache();
		AbsDiskCache<byte[]> audio = app.getAudioDiskCache();
		String dir = VendingUtils.getCacheDir(app) + File.separator;
		assertEquals(dir + "data_cache", data.getCacheFileDirPath());
		assertEquals(dir + "search_cache", search.getCacheFileDirPath());
		assertEquals(dir + "audio_cache", audio.getCacheFileDirPath());
		for (AbsDiskCache<String> c : java.util.Arrays.asList(data, search)) {
			// Adding the cache's folder path to the key makes it differ per cache, so the data and
			// search passes never see each other's entry.
			String key = "http://h/list?page=1&" + c.getCacheFileDirPath();
			assertFalse(c.exists(key));
			assertNull(c.find(key));
			assertTrue(c.save(key, "[1,2]#1700000000000"));
			assertTrue(c.save("other", "x"));
			// Saving the same key again replaces the value, as the find below shows.
			assertTrue(c.save(key, "[3]#1"));
			assertTrue(c.exists(key));
			assertEquals("[3]#1", c.find(key));
			// Removing one key leaves the other entry in place.
			c.remove(key);
			assertFalse(c.exists(key));
			assertNull(c.find(key));
			assertEquals("x", c.find("other"));
		}
		// The last byte is set so that a read which drops or zeroes the tail would not match.
		byte[] mp3 = new byte[12000];
		mp3[11999] = 9;
		assertTrue(audio.save("http://h/media/1.mp3", mp3));
		assertTrue(audio.exists("http://h/media/1.mp3"));
		assertArrayEquals(mp3, audio.find("http://h/media/1.mp3"));
		assertNull(audio.find("http://h/media/2.mp3"));
		audio.remove("http://h/media/1.mp3");
		assertFalse(audio.exists("http://h/media/1.mp3"));
	}

	// "clear cache" (FragmentMore) deletes the caches while the app goes on using them
	@Test
	public void aDeletedCacheIsEmptyAndAnswersNull() {
		assertTrue(app.getDataDiskCache().save("kept", "v") && app.getSearchDiskCache().save("kept", "v")
				&& app.getAudioDiskCache().save("kept", new byte[1]));
		for (AbsDiskCache<?> c : new AbsDiskCache<?>[]{app.getDataDiskCache(), app.getSearchDiskCache(), app.getAudioDiskCache()}) {
			c.delete();
			// After delete the folder holds only its journal file, and the same cache object can
			// still save, as the last step shows.
			assertArrayEquals(new String[]{"journal"}, new File(c.getCacheFileDirPath()).list());
			assertFalse(c.exists("kept"));
			assertNull(c.find("kept"));
			// remove on an entry that is already gone must not throw.
			c.remove("kept");
		}
		assertTrue(app.getDataDiskCache().save("again", "v"));
	}

	@Test
	public void blankKeysNullValuesAndNoStorageGiveFalseOrNull() throws Exception {
		AbsDiskCache<String> data = app.getDataDiskCache(), search = app.getSearchDiskCache();
		AbsDiskCache<byte[]> audio = app.getAudioDiskCache();
		for (String blank : new String[]{null, "", "  "}) {
			assertFalse(data.save(blank, "v"));
			assertFalse(search.save(blank, "v"));
			assertFalse(audio.save(blank, new byte[1]));
			assertFalse(data.exists(blank) || search.exists(blank) || audio.exists(blank));
			assertNull(data.find(blank));
			assertNull(search.find(blank));
			assertNull(audio.find(blank));
			data.remove(blank);
		}
		assertFalse(data.save("k", null) || search.save("k", null) || audio.save("k", null));

		// 20 MB free: enough for data and search (10 MB), not for audio (50 MB)
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 5000, 5000);
		assertTrue(data.save("k", "v") && search.save("k", "v"));
		assertFalse(audio.save("k", new byte[1]));
		// With storage marked removed, saves fail even though free space was registered above.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(data.save("k2", "v") || search.save("k2", "v"));

		// a cache that cannot open (its folder under a file) answers false and null
		File file = new File(app.getFilesDir(), "plain");
		file.createNewFile();
		// Storage is mounted again, so the failures below come from the folder alone.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DataDiskCache broken = new DataDiskCache(app, 20, file.getPath());
		SearchDiskCache brokenSearch = new SearchDiskCache(app, 5, file.getPath());
		AudioDiskCache brokenAudio = new AudioDiskCache(app, 50, file.getPath());
		assertFalse(broken.save("k", "v") || brokenSearch.save("k", "v") || brokenAudio.save("k", new byte[1]));
		assertNull(broken.find("k"));
		assertNull(brokenAudio.find("k"));
		assertFalse(broken.exists("k"));
		// remove and delete on a cache that never opened must return without throwing.
		broken.remove("k");
		broken.delete();
	}
}
