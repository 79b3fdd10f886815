/*
 * Loads and stores ini4j files as UTF-8 text, either as a plain Ini or as the IniFile subclass,
 * and publishes five key names in a shared, mutable list.
 */
package ru.draneto.core.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;

import org.ini4j.Ini;

/**
 * Класс для работы с файлами
 * 
 */
public class IniUtils {
	public static final ArrayList<String>	VALID_KEYS	= new ArrayList<String>();
	static {
		VALID_KEYS.add("value");
		VALID_KEYS.add("visible");
		VALID_KEYS.add("min");
		VALID_KEYS.add("max");
		VALID_KEYS.add("descr");
	};

	private IniUtils() {

	}

	public static Ini create(String fileName) throws UnsupportedEncodingException, FileNotFoundException, IOException {
		// The reader is closed in finally, so a parse failure still releases the file.
		Reader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF8"));
		Ini ini;
		try {
			ini = new Ini(reader);
		} finally {
			reader.close();
		}
		return ini;

	}
	
	public static IniFile createIniFile(String fileName) throws UnsupportedEncodingException, FileNotFoundException, IOException {
		FileInputStream finput=new FileInputStream(fileName);
        InputStreamReader stream_reader=new InputStreamReader(finput,"UTF8");
        Reader reader= new BufferedReader(stream_reader);
        IniFile ini;
		try {
			// Same loading as create, but yields IniFile so its section and key helpers are
			// available.
			ini = new IniFile(reader);
		} finally {
			reader.close();
		}
		return ini;

	}

	public static void save(Ini ini, String fileName) throws UnsupportedEncodingException, FileNotFoundException, IOException {
		// Checked before the file is opened, so a null ini leaves any existing file untouched;
		// FileOutputStream would otherwise truncate it.
		if (ini == null) {
			throw new IllegalArgumentException("Ini can not be null");
		}
		Writer writer = new BufferedWriter( (new OutputStreamWriter(new FileOutputStream(fileName), "UTF8")));
		try {
			ini.store(writer);
		} finally {
			// Closing also flushes the buffer, so the stored text reaches the file.
			writer.close();
		}

	}

}
