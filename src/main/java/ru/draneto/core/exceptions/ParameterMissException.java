/*
 * Checked exception reporting a required value that is absent, such as a table cell without one.
 */
package ru.draneto.core.exceptions;

/**
 * Класс-ошибка отсутствия необходимого параметра.
 */
public class ParameterMissException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParameterMissException(String message) {
		super(message);
	}
}
