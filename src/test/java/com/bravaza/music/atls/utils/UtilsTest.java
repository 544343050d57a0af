/*
 * Checks the string, validation, URL, IO, path, DES, event-tag and error-code helpers against
 * fixed inputs and expected outputs under Robolectric. Each test runs after Host.setUp. Only
 * ioUtilReadsCopiesAndDeletes and vendingPathsAndNames touch storage, under the app files
 * directory and the app's external-storage directory respectively.
 */
package com.bravaza.music.atls.utils;

import android.os.Environment;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.event.EventObject;
import com.bravaza.music.atls.model.RingItem;
import com.bravaza.music.atls.player.EnumPlayErrorCode;
import com.bravaza.music.atls.utils.base.DESUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.*;
import java.util.zip.GZIPOutputStream;

import standin.Host;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	@Test
	public void stringUtilRules() {
		// isEmpty counts " " as not empty, while isBlank also treats whitespace-only text as
		// blank.
		assertTrue(StringUtil.isEmpty(null) && StringUtil.isEmpty("") && !StringUtil.isEmpty(" "));
		assertTrue(StringUtil.isBlank(null) && StringUtil.isBlank(" \t\n") && StringUtil.isNotBlank(" a "));
		// Characters 3 to 6 inclusive are masked, four stars in all. An end past the length is
		// clamped, so 3 to 10 gives eight stars, and a start past the length returns the text
		// unchanged.
		assertEquals("138****5678", StringUtil.replaceText("13812345678", 3, 6));
		assertEquals("138********", StringUtil.replaceText("13812345678", 3, 20));
		assertEquals("abc", StringUtil.replaceText("abc", 5, 6));
		// With arguments 1 and 2, the characters "cd" in "abcdef" are masked.
		assertEquals("ab**ef", StringUtil.markText("abcdef", 1, 2));
		// Milliseconds become mm:ss with no hour field, so 125000 ms is 02:05 and 3600000 ms is
		// 60:00.
		assertEquals("00:00", StringUtil.formatCurrentTime(0, 0));
		assertEquals("02:05", StringUtil.formatCurrentTime(125000, 0));
		assertEquals("60:00", StringUtil.formatCurrentTime(3600000, 0));
		// A zero hour is dropped from h:m:s text, and a non-zero hour is kept.
		assertEquals("03:25", StringUtil.getSongTimeString("00:03:25"));
		assertEquals("01:03:25", StringUtil.getSongTimeString("01:03:25"));
		// 17·3600 + 20·60 + 36 = 62436 seconds; empty text gives 0.
		assertEquals(62436, StringUtil.getSecond("17:20:36"));
		assertEquals(0, StringUtil.getSecond(""));
		// Empty fields are kept, including a trailing one, and text without the separator gives
		// null rather than a one-element array.
		assertArrayEquals(new String[]{"a", "", "b"}, StringUtil.splitBy("a,,b", ","));
		assertArrayEquals(new String[]{"a", ""}, StringUtil.splitBy("a,", ","));
		assertNull(StringUtil.splitBy("ab", ","));
		assertEquals("A 1!", StringUtil.toDBC(StringUtil.toSBC("A 1!")));
		// null and blank text compare as the same, but non-blank text is not trimmed, so "a"
		// differs from "a ".
		assertTrue(StringUtil.isSameText(null, "  ") && StringUtil.isSameText("a", "a"));
		assertFalse(StringUtil.isSameText("a", "a ") || StringUtil.isSameText("a", null));
	}

	@Test
	public void validationAndUrlRules() {
		// Empty text and Chinese text with spaces and a dash pass; each listed character makes the
		// text invalid.
		assertTrue(ValidateUtil.isValid("") && ValidateUtil.isValid("晴天 - 周杰伦"));
		for (String bad : new String[]{"a\"b", "a&b", "{", "}", "a+b", "a\\b"})
			assertFalse(bad, ValidateUtil.isValid(bad));
		assertTrue(ValidateUtil.isValidMobile("13800138000"));
		// Mobile numbers must be exactly 11 digits; ten digits, or a letter in place of a digit,
		// fail.
		assertFalse(ValidateUtil.isValidMobile("1380013800") || ValidateUtil.isValidMobile("1380013800a"));
		// The verify code length is checked as exactly 4 in the first form and as 4 to 6 inclusive
		// in the second.
		assertTrue(ValidateUtil.isValidVerifyCode("1234", 4) && ValidateUtil.isValidVerifyCode("12345", 4, 6));
		assertFalse(ValidateUtil.isValidVerifyCode("123", 4) || ValidateUtil.isValidVerifyCode("1234567", 4, 6));
		assertTrue(ValidateUtil.isValidEmail("a@b.cn") && !ValidateUtil.isValidEmail("a@bcn"));
		// ID numbers are accepted at 18 characters ending in a digit or x, or as 15 digits; 16
		// digits, or a final y, fail.
		assertTrue(ValidateUtil.isValidIdNumber("110101199001011234") && ValidateUtil.isValidIdNumber("11010119900101123x")
				&& ValidateUtil.isValidIdNumber("110101900101123"));
		assertFalse(ValidateUtil.isValidIdNumber("1101011990010112") || ValidateUtil.isValidIdNumber("11010119900101123y"));
		// Six characters mixing letters with digits or with symbols pass; a single kind of
		// character, or fewer than six characters, fails.
		assertTrue(ValidateUtil.isValidPassword("abc123") && ValidateUtil.isValidPassword("Abc!de"));
		for (String bad : new String[]{"abcdef", "ABCDEF", "123456", "!@#$%^", "ab12"})
			assertFalse(bad, ValidateUtil.isValidPassword(bad));
		assertTrue(UrlUtil.isValidHttpUrl("http://a/b.mp3") && UrlUtil.isValidHttpUrl("https://a"));
		// Only http and https URLs pass; blank text and null are rejected.
		assertFalse(UrlUtil.isValidHttpUrl("ftp://a") || UrlUtil.isValidHttpUrl(" ") || UrlUtil.isValidHttpUrl(null));
	}

	@Test
	public void ioUtilReadsCopiesAndDeletes() throws Exception {
		// Lines are joined without their line breaks, so "a\nb" reads back as "ab".
		assertEquals("ab", IOUtil.readFromStream(new ByteArrayInputStream("a\nb".getBytes("utf-8"))));
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(gz)) { out.write("{\"铃\":1}".getBytes("utf-8")); }
		assertEquals("{\"铃\":1}", IOUtil.readFromGZIP(new ByteArrayInputStream(gz.toByteArray())));
		// Input that is not gzip is returned as plain text instead of failing.
		assertEquals("plain", IOUtil.readFromGZIP(new ByteArrayInputStream("plain".getBytes("utf-8"))));
		byte[] big = new byte[1000];
		big[999] = 5;
		assertArrayEquals(big, IOUtil.readBytesFromStream(new ByteArrayInputStream(big)));
		// A file that does not exist reads as null.
		assertNull(IOUtil.readBytesFromFile("/nowhere/x"));

		File dir = new File(GlobalApp.getInstance().getFilesDir(), "io");
		IOUtil.mkdir(dir + "/sub/deep");
		File src = new File(dir, "src.mp3"), dest = new File(dir, "dest.mp3");
		try (FileOutputStream out = new FileOutputStream(src)) { out.write(big); }
		// The two-path form copies nothing while the destination is missing; once an empty
		// destination file exists, the bytes are copied.
		IOUtil.copyFile(src.getPath(), dest.getPath());
		assertFalse(dest.exists());
		dest.createNewFile();
		IOUtil.copyFile(src.getPath(), dest.getPath());
		assertArrayEquals(big, IOUtil.readBytesFromFile(dest.getPath()));
		// The three-argument forms create the target directory and write the named file; the
		// stream form writes the 1000 + 1000 concatenated bytes.
		IOUtil.copyFile(src.getPath(), dir + "/copy", "c.mp3");
		assertEquals(1000, IOUtil.getFileSize(new File(dir, "copy/c.mp3")));
		IOUtil.copyFile(new SequenceInputStream(new ByteArrayInputStream(big), new ByteArrayInputStream(big)), dir + "/copy", "s.mp3");
		assertEquals(2000, IOUtil.getFileSize(new File(dir, "copy/s.mp3")));
		// getFileSize reports 0 for a missing file.
		assertEquals(0, IOUtil.getFileSize(new File(dir, "none")));
		assertTrue(IOUtil.exists(dest.getPath()) && !IOUtil.exists(" "));
		IOUtil.deleteFile(dest.getPath());
		assertFalse(dest.exists());
		// deleteAllFiles empties the directory but keeps the directory itself.
		IOUtil.deleteAllFiles(dir);
		assertTrue(dir.exists());
		assertEquals(0, dir.list().length);
	}

	@Test
	public void vendingPathsAndNames() throws Exception {
		GlobalApp ctx = GlobalApp.getInstance();
		// All app paths hang off external storage plus the package suffix, and getDownloadRingDir
		// also creates its directory.
		String app = Environment.getExternalStorageDirectory().getPath() + File.separator + VendingUtils.getPackageSuffix(ctx);
		assertEquals(app, VendingUtils.getAppDir(ctx));
		assertEquals(app + "/cache", VendingUtils.getCacheDir(ctx));
		String rings = VendingUtils.getDownloadRingDir(ctx);
		assertEquals(app + "/download_ring", rings);
		assertTrue(new File(rings).isDirectory());
		assertEquals(app + "/clips_ring", VendingUtils.getClipsRingDir(ctx));
		// Slashes in a title become ·, and this form adds -佚名- before .mp3 while dropping the
		// URL's query string. buildLocalFilPath keeps only the title.
		assertEquals(rings + "/a·b-佚名-.mp3", VendingUtils.buildLocalFilePath(ctx, "a/b", "http://h/m/1.mp3?x=1"));
		assertEquals(rings + "/a·b.mp3", VendingUtils.buildLocalFilPath(ctx, "a/b", "http://h/1.mp3"));
		RingItem ring = new RingItem();
		ring.setId(7);
		ring.setTitle("晴/天");
		ring.setMedia_url("http://h/media/1001.mp3");
		assertEquals(rings + "/晴·天.mp3", VendingUtils.buildLocalFilePath(ctx, ring));
		// Any audio cache entry under the media URL, even one byte, counts as downloaded or
		// cached.
		assertFalse(VendingUtils.isDownlaodedOrCached(ring, ctx));
		assertTrue(GlobalApp.getInstance().getAudioDiskCache().save(ring.getMedia_url(), new byte[1]));
		assertTrue(VendingUtils.isDownlaodedOrCached(ring, ctx));
		// getRingItemFile ignores the cache and only finds a file named title-佚名-id.mp3 in the
		// download directory.
		assertNull(VendingUtils.getRingItemFile(ctx, ring));
		File named = new File(rings, "晴·天-佚名-7.mp3");
		named.createNewFile();
		assertEquals(named, VendingUtils.getRingItemFile(ctx, ring));
		// An explicit file path on the ring overrides the built path.
		ring.setFilepath("/sd/x.mp3");
		assertEquals("/sd/x.mp3", VendingUtils.buildLocalFilePath(ctx, ring));
		assertEquals("1.0", VendingUtils.getVersionName(ctx));
	}

	@Test
	public void desRoundTripEventTagsAndErrorCodes() throws Exception {
		byte[] plain = "a1b2c3d4-uuid-铃声".getBytes("utf-8");
		byte[] enc = DESUtil.encrypt(plain, "K3Y_P678");
		assertNotNull(enc);
		// The output is padded to whole 8-byte blocks, is the same on every call with the same
		// key, and does not expose the plaintext.
		assertEquals(0, enc.length % 8);
		assertFalse(new String(enc, "ISO-8859-1").contains("uuid"));
		assertArrayEquals(enc, DESUtil.encrypt(plain, "K3Y_P678"));
		assertArrayEquals(plain, DESUtil.decrypt(enc, "K3Y_P678"));
		// A different key yields either null or bytes that differ from the plaintext.
		byte[] other = DESUtil.decrypt(enc, "K3Y_P999");
		assertTrue(other == null || !java.util.Arrays.equals(plain, other));
		// A key shorter than eight characters gives null, and empty input still encrypts to a
		// single 8-byte padding block.
		assertNull(DESUtil.encrypt(plain, "short"));
		assertEquals(8, DESUtil.encrypt(new byte[0], "K3Y_P678").length);

		EventObject<String> e = new EventObject<String>("Player_Play", "x");
		// Tags match case-insensitively; a null argument or a null tag never matches.
		assertTrue(e.isTagWith("player_play") && !e.isTagWith("player_pause") && !e.isTagWith(null));
		assertFalse(new EventObject<String>(null).isTagWith("player_play"));

		assertEquals(EnumPlayErrorCode.播放器不兼容, EnumPlayErrorCode.fromInt(7));
		assertEquals(EnumPlayErrorCode.正常, EnumPlayErrorCode.fromInt(0));
		// fromInt(10) gives 未知错误, while 11 and -1 both map to 音频文件不存在; toString prints the numeric
		// value.
		assertEquals(EnumPlayErrorCode.未知错误, EnumPlayErrorCode.fromInt(10));
		assertEquals(EnumPlayErrorCode.音频文件不存在, EnumPlayErrorCode.fromInt(11));
		assertEquals(EnumPlayErrorCode.音频文件不存在, EnumPlayErrorCode.fromInt(-1));
		assertEquals("7", EnumPlayErrorCode.播放器不兼容.toString());
	}
}
