/*
 * Wraps an ini4j Ini with lookups and updates by section name and key; the short overloads use the
 * key "value". GetValue and SetValue scan section names from asList, then walk a section's keys
 * and values in step, and the typed variants convert through strings.
 */
package ru.draneto.core.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.ini4j.Ini;
import org.ini4j.InvalidIniFormatException;

/**
 * Ini-файл с доступом к значениям по имени секции и ключа
 * 
 */
public class IniFile extends Ini {
	private static final long				serialVersionUID	= 1600080092738028247L;

	public IniFile() {
		super();
	}

	public IniFile(Reader input) throws IOException, InvalidIniFormatException {
		super(input);
	}

	public IniFile(InputStream input) throws IOException, InvalidIniFormatException {
		super(input);
	}

	public IniFile(URL input) throws IOException, InvalidIniFormatException {
		super(input);
	}

	/**
	 * Имена секций в порядке их следования в файле
	 */
	public List<String> asList() {
		// Builds a new list on each call, so changing it leaves the sections alone.
		return new ArrayList<String>(keySet());
	}

	/**
	 * Walks keySet and values in parallel, relying on both iterating in the same order; a missing
	 * section or key returns _defValue.
	 */
	public String GetValue(String _sectName, String _valueName, String _defValue) {
		String value, name;
		List<String> keys = asList();
		Iterator<String> iterator = keys.iterator();
		keys: while (iterator.hasNext()) {
			String key = iterator.next();
			if (key.equals(_sectName)) {
				Ini.Section currentSector = get(key);
				Set<String> set = currentSector.keySet();
				Iterator<String> iterators = set.iterator();
				Collection<String> valCollection = currentSector.values();
				Iterator<String> itVal = valCollection.iterator();
				values: while (itVal.hasNext()) {
					value = itVal.next();
					name = iterators.next();
					if (name.equals(_valueName)) {
						return value;
					}
				}
			}

		}
		return _defValue;
	}

	public String GetValue(String _sectName, String _defValue) {
		return GetValue(_sectName, "value", _defValue);
	}

	public int GetValueI(String _sectName, int _defValue) {
		// The default round-trips as text, e.g. 5 becomes "5" and parses back to 5; a stored value
		// that is not an integer throws NumberFormatException.
		return Integer.parseInt(GetValue(_sectName, "value", "" + _defValue));
	}

	public float GetValueF(String _sectName, float _defValue) {
		return Float.parseFloat(GetValue(_sectName, "value", "" + _defValue));
	}

	/**
	 * Only replaces an existing key in an existing section; otherwise nothing is written. It
	 * returns right after put, so the iterators are not used after the change.
	 */
	public void SetValue(String _sectName, String _valueName, String _value) {
		String name;
		List<String> keys = asList();
		Iterator<String> iterator = keys.iterator();
		keys: while (iterator.hasNext()) {
			String key = iterator.next();
			if (key.equals(_sectName)) {
				Ini.Section currentSector = get(key);
				Set<String> set = currentSector.keySet();
				Iterator<String> iterators = set.iterator();
				Collection<String> valCollection = currentSector.values();
				Iterator<String> itVal = valCollection.iterator();
				values: while (itVal.hasNext()) {
					itVal.next();
					name = iterators.next();
					if (name.equals(_valueName)) {
						currentSector.put(_valueName, _value);
						return;
					}
				}
			}

		}

	}

	public void SetValue(String _sectName, String _value) {
		SetValue(_sectName, "value", _value);
	}

	public void SetValueI(String _sectName, int _value) {
		SetValue(_sectName, "value", "" + _value);
	}

	public void SetValueF(String _sectName, float _value) {
		// Written as float text, e.g. 2f becomes "2.0".
		SetValue(_sectName, "value", "" + _value);
	}
}
