package ru.draneto.core;

import java.util.HashMap;

/**
 * Параметры управляющей программы (УП): имя - текстовое значение, с описаниями параметров
 */
public class CpParameters extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;

	protected HashMap<String, String> _descriptions = new HashMap<String, String>();

	/**
	 * Добавить параметр
	 * @param name - имя параметра
	 * @param value - значение (число)
	 * @param description - описание
	 * @throws NumberFormatException если значение не является числом; тогда ничего не сохраняется
	 */
	public void add(String name, String value, String description) {
		// This only checks the value; the result is dropped. If it throws, neither map is changed.
		// A plain put inherited from HashMap skips this check and stores no description.
		Double.parseDouble(value);
		put(name, value);
		_descriptions.put(name, description);
	}

	/**
	 * @return значение параметра или null
	 */
	public String getValue(String name) {
		return get(name);
	}

	public boolean hasParam(String name) {
		return containsKey(name);
	}

	/**
	 * @return сохранённое описание параметра, иначе его имя
	 */
	public String getDescription(String name) {
		String description = _descriptions.get(name);
		// Entries stored with put, or never described, fall back to their name.
		return description != null ? description : name;
	}
}
