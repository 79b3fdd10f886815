package ru.draneto.core.utils.table;

/**
 * Класс-ошибка неверное указание имени столбца таблицы.
 */
public class WrongColumnNameException extends Exception {
	private static final long serialVersionUID = 5666492026491889362L;
	
	public WrongColumnNameException(String message) {
		super(message);
	}
}
