package ru.draneto.core.utils.table;

/**
 * Класс-ошибка неверное не соответствие столбцов таблицы общему количеству существующих столбцов.
 */
public class WrongColumnsCountException extends Exception {
	private static final long serialVersionUID = -7477503925914700429L;
	
	public WrongColumnsCountException(String message) {
		super(message);
	}
}
