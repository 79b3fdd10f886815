package ru.draneto.core.utils.table;

/**
 * Класс-ошибка указания на файл, не являющийся <tables>-представлением множественной таблицы.
 */
public class XmlFileIsNotMultiTableException extends Exception {
	private static final long serialVersionUID = 908101694066591397L;
	
	public XmlFileIsNotMultiTableException(String message) {
		super(message);
	}
}
