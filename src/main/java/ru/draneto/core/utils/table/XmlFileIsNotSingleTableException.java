package ru.draneto.core.utils.table;

/**
 * Класс-ошибка указания на файл, не являющийся <table>-представлением одиночной таблицы.
 */
public class XmlFileIsNotSingleTableException extends Exception {
	private static final long serialVersionUID = 2004578516112635020L;

	public XmlFileIsNotSingleTableException(String message) {
		super(message);
	}
}
