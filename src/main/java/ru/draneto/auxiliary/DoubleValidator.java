package ru.draneto.auxiliary;

import java.util.Arrays;

import org.eclipse.jface.dialogs.IInputValidator;

public class DoubleValidator implements IInputValidator {
	/**
	 * Besides digits only '-' and '.' are allowed; the array must stay sorted for binarySearch.
	 */
	protected char[] _correctChars = {'-', '.'};
	
	// Реализация паттерна Singleton
	private static DoubleValidator _instance = new DoubleValidator();

	private DoubleValidator() {
		Arrays.sort(_correctChars);		//сортировка для последующего использования Arrays.binarySearch
	}

	public static IInputValidator getInstance() {
		return _instance;
	}

	@Override
	public String isValid(String input) {
		if (input.trim().equals("")) {
			return "Введите число";
		}

		for (int i = 0; i < input.length(); i++) {
			char ch = input.charAt(i);
			if (ch < '0' || ch > '9') {
				if (Arrays.binarySearch(_correctChars, ch) < 0) {
					return "Недопустимый символ \'" + ch + "\'";
				}
			}
		}

		// проверка на вещественность числа
		try {
			@SuppressWarnings("unused")
			double dummyVar = new Double(input);
		} catch (NumberFormatException e) {
			return "\"" + input + "\" не является вещественным числом";
		}

		return null;
	}

}
