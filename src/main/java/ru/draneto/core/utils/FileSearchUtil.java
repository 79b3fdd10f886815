/*
 * Matches file names against search text and guesses the character set of a byte stream.
 * scanFileNames tests only the last path element, by substring, equality or full
 * regular-expression match, and replaceWildcards turns shell-style patterns into regex text.
 * getEncoding checks for a byte order mark through three helpers that each rewind the buffered
 * stream, and only then feeds the bytes to the Mozilla nsDetector.
 */
package ru.draneto.core.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;
import org.mozilla.intl.chardet.nsPSMDetector;

public class FileSearchUtil {
	public static String lastSearchedWord;
	static {
		lastSearchedWord = "";
	}
	private FileSearchUtil() {
	};

	static public boolean scanFileNames(String absolutFileName, String expression, boolean useRegex,
			boolean caseSensitiv, boolean wholeWordOnly) {
		// A null or empty expression matches every name.
		if (expression == null || expression.equals("")) {
			return true;
		}

		File file = new File(absolutFileName);
		String fileName = file.getName();
		if (!caseSensitiv) {
			fileName = fileName.toLowerCase();
			// A regex gets the (?i) flag instead of being lowercased, so escapes such as \W keep
			// their meaning.
			expression = useRegex ? "(?i)" + expression : expression.toLowerCase();
		}
		if (!useRegex) {
			if (fileName.indexOf(expression) > -1) {
				// wholeWordOnly demands equality, e.g. "a.txt" matches itself but not "data.txt";
				// regex mode ignores the flag.
				if (!wholeWordOnly) {
					return true;
				}
				else {
					// Спрятать это в useRegexp?!
					if (fileName.equals(expression)) {
						return true;
					}

				}
			}
		}
		else {
			// Regex mode must match the whole file name, not just part of it.
			if (fileName.matches(expression)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only '*' and '?' are rewritten, e.g. "*.t?t" becomes ".*.t.t".
	 */
	static public String replaceWildcards(String wild) {
		StringBuffer buffer = new StringBuffer();
		char[] chars = wild.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '*') {
				buffer.append(".*");
			}
			else if (chars[i] == '?') {
				buffer.append(".");
			}
			else {
				buffer.append(chars[i]);
			}
		}
		return buffer.toString();
	}

	/**
	 * Byte order marks, held as ints so they compare with the 0–255 values that read() returns.
	 */
	private final static int[] UTF_8 = new int[] { 0xef, 0xbb, 0xbf };
	private final static int[] UTF_16_BE = new int[] { 0xfe, 0xff };
	private final static int[] UTF_16_LE = new int[] { 0xff, 0xfe };

	/**
	 * mark and reset leave the stream where it was; a stream that ends early reads -1, which
	 * matches no mark byte.
	 */
	private static boolean checkUtf8(BufferedInputStream pBis) throws IOException {
		pBis.mark(UTF_8.length);
		boolean found = true;
		for (int i = 0; i < UTF_8.length; ++i) {
			if (UTF_8[i] != pBis.read()) found = false;
		}
		pBis.reset();
		return found;
	}

	private static boolean checkUtf16LE(BufferedInputStream pBis) throws IOException {
		pBis.mark(UTF_16_LE.length);
		boolean found = true;
		for (int i = 0; i < UTF_16_LE.length; ++i) {
			if (UTF_16_LE[i] != pBis.read()) found = false;
		}
		pBis.reset();
		return found;
	}

	private static boolean checkUtf16BE(BufferedInputStream pBis) throws IOException {
		pBis.mark(UTF_16_BE.length);
		boolean found = true;
		for (int i = 0; i < UTF_16_BE.length; ++i) {
			if (UTF_16_BE[i] != pBis.read()) found = false;
		}
		pBis.reset();
		return found;
	}

	static public String[] getEncoding(InputStream pFile) throws IOException {
		final String[] charset = new String[1];

		BufferedInputStream bis = new BufferedInputStream(pFile);
		try {
			if (checkUtf8(bis)) {
				charset[0] = "UTF-8";
				return charset;
			}
			if (checkUtf16BE(bis)) {
				charset[0] = "UTF-16BE";
				return charset;
			}
			if (checkUtf16LE(bis)) {
				charset[0] = "UTF-16LE";
				return charset;
			}

			nsDetector detector = new nsDetector(nsPSMDetector.ALL);
			detector.Init(new nsICharsetDetectionObserver() {
				public void Notify(String pCharset) {
					charset[0] = pCharset;
				}
			});

			byte[] buf = new byte[16 * 1024];
			int len;
			boolean done = false;
			boolean isAscii = true;

			// All chunks are read; DoIt is fed from the first non-ASCII chunk until it reports
			// done.
			while ((len = bis.read(buf)) != -1) {
				if (isAscii) {
					isAscii = detector.isAscii(buf, len);
				}
				if (!isAscii) {
					if (!done) {
						done = detector.DoIt(buf, len, false);
					}
				}
			}
			detector.DataEnd();

			if (isAscii) {
				charset[0] = "ASCII";
			}
			if (charset[0] != null) {
				return charset;
			}

			String[] probableCharsets = detector.getProbableCharsets();

			// "nomatch" as the first candidate means no candidate was found, so the platform
			// default file.encoding is returned.
			if (probableCharsets[0].equals("nomatch")) {
				return new String[] { System.getProperty("file.encoding") };
			}
			return probableCharsets;
		} finally {
			bis.close();
		}
	}
}
