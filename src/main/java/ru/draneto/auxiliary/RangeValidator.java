/*
 * Checks that dialog input is a number within the inclusive range from min to max, returning a
 * message text or null when accepted.
 */
package ru.draneto.auxiliary;

import org.eclipse.jface.dialogs.IInputValidator;

/**
 * Проверка, что введено число из диапазона [min, max]
 */
public class RangeValidator implements IInputValidator {
	protected Number _min;
	protected Number _max;

	public RangeValidator(Number min, Number max) {
		_min = min;
		_max = max;
	}

	@Override
	public String isValid(String input) {
		double value;
		try {
			value = Double.parseDouble(input.trim());
		} catch (NumberFormatException e) {
			return "\"" + input + "\" не является числом";
		}
		// The negated form also refuses NaN, since every comparison with NaN is false.
		if (!(value >= _min.doubleValue() && value <= _max.doubleValue())) {
			return "Значение должно быть в диапазоне от " + _min + " до " + _max;
		}
		return null;
	}
}
