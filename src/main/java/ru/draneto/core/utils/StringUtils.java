package ru.draneto.core.utils;

import java.util.ArrayList;

/**
 * Работа со строками
 */
public class StringUtils {

	private StringUtils() {
	}

	/**
	 * Разбить строку по разделителю (не регулярному выражению); пустые части отбрасываются,
	 * например "a#b#1$$c#d#2$$" по "$" даёт "a#b#1" и "c#d#2".
	 * @param text - строка
	 * @param delimiter - разделитель
	 * @return непустые части строки
	 */
	public static String[] split(String text, String delimiter) {
		ArrayList<String> parts = new ArrayList<String>();
		int start = 0;
		int end;
		while ((end = text.indexOf(delimiter, start)) >= 0) {
			// Adjacent delimiters, and a leading delimiter, would give an empty piece; those
			// pieces are skipped.
			if (end > start) {
				parts.add(text.substring(start, end));
			}
			// The search resumes after the whole delimiter, so delimiters longer than one
			// character work.
			start = end + delimiter.length();
		}
		// Keeps the last piece when the text does not end with the delimiter.
		if (start < text.length()) {
			parts.add(text.substring(start));
		}
		return parts.toArray(new String[parts.size()]);
	}
}
