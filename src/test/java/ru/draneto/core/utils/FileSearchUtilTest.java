/*
 * Checks the file search helpers: matching a pattern against a path, turning wildcards into a
 * regular expression, and guessing a stream's encoding. Judged by the cases, the three flags of
 * scanFileNames mean regular expression, case sensitive and whole name. Only the last path element
 * is searched, an empty pattern matches anything, and a regular expression must cover the whole
 * name, so Detail alone fails.
 */
package ru.draneto.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class FileSearchUtilTest {

	@Test
	public void scansFileNames() {
		String path = "/data/Programs/Detail_12.cnc";
		assertTrue(FileSearchUtil.scanFileNames(path, "", false, true, false));
		assertTrue(FileSearchUtil.scanFileNames(path, "Detail", false, true, false));
		assertFalse(FileSearchUtil.scanFileNames(path, "Programs", false, true, false));
		assertFalse(FileSearchUtil.scanFileNames(path, "detail", false, true, false));
		assertTrue(FileSearchUtil.scanFileNames(path, "DETAIL", false, false, false));
		assertFalse(FileSearchUtil.scanFileNames(path, "Detail", false, true, true));
		assertTrue(FileSearchUtil.scanFileNames(path, "Detail_12.cnc", false, true, true));
		assertTrue(FileSearchUtil.scanFileNames(path, "Detail_\\d+\\.cnc", true, true, false));
		assertFalse(FileSearchUtil.scanFileNames(path, "Detail", true, true, false));
		assertTrue(FileSearchUtil.scanFileNames(path, "DETAIL_\\d+\\.CNC", true, false, false));
	}

	@Test
	public void replacesWildcards() {
		// An asterisk becomes .* and a question mark becomes a dot, while the existing dot stays,
		// so in the regular expression it matches any character.
		assertEquals(".*.t.t", FileSearchUtil.replaceWildcards("*.t?t"));
		assertTrue(FileSearchUtil.scanFileNames("a/notes.txt", FileSearchUtil.replaceWildcards("*.t?t"), true, true, false));
	}

	/**
	 * getEncoding returns an array of charset names; for the UTF-8 text only the first one is
	 * checked.
	 */
	static String[] encoding(byte[] data) throws Exception {
		return FileSearchUtil.getEncoding(new ByteArrayInputStream(data));
	}

	@Test
	public void detectsEncodings() throws Exception {
		String text = "Программа резки детали номер двенадцать, лист металла толщиной пять миллиметров.";
		byte[] bom8 = { (byte) 0xef, (byte) 0xbb, (byte) 0xbf, 'a' };
		byte[] bomBE = { (byte) 0xfe, (byte) 0xff, 0, 'a' };
		byte[] bomLE = { (byte) 0xff, (byte) 0xfe, 'a', 0 };
		assertArrayEquals(new String[] { "UTF-8" }, encoding(bom8));
		assertArrayEquals(new String[] { "UTF-16BE" }, encoding(bomBE));
		assertArrayEquals(new String[] { "UTF-16LE" }, encoding(bomLE));
		// Text of plain Latin letters and digits is reported as ASCII alone.
		assertArrayEquals(new String[] { "ASCII" }, encoding("G01 X100 Y100".getBytes("US-ASCII")));
		// jchardet 1.0 knows no Cyrillic single-byte charsets: these are its answers
		assertEquals("UTF-8", encoding(text.getBytes("UTF-8"))[0]);
		assertArrayEquals(new String[] { "UTF-16BE" }, encoding(text.getBytes("windows-1251")));
	}
}
