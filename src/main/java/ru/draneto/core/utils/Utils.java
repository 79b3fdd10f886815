package ru.draneto.core.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.swt.widgets.Text;

/**
 * Общие вспомогательные функции
 */
public class Utils {

	private Utils() {
	}

	/**
	 * @return true, если программа работает под QNX
	 */
	public static boolean isQnx() {
		// Case-insensitive match on the whole name; if os.name is not set, the result is false.
		return "QNX".equalsIgnoreCase(System.getProperty("os.name"));
	}

	/**
	 * Загрузить текст (UTF-8) системного ресурса в виджет
	 * @param resource - имя ресурса в системном class path
	 * @param text - виджет
	 * @throws IOException если ресурс отсутствует или не читается
	 */
	public static void loadSystemResourceToWidget(String resource, Text text) throws IOException {
		// Looked up through the system class loader, so the name is a class path relative path
		// with no leading slash.
		InputStream stream = ClassLoader.getSystemResourceAsStream(resource);
		if (stream == null) {
			throw new FileNotFoundException("Ресурс \"" + resource + "\" не найден");
		}
		try {
			text.setText(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
		} finally {
			// The stream is closed even when reading or setText throws.
			stream.close();
		}
	}
}
