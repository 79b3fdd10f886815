package ru.draneto.auxiliary;

public class SilentRangeValidator extends RangeValidator {

	public SilentRangeValidator(Number min, Number max) {
		super(min, max);
	}
	// Реализация логики проверки значений поля
	// здесь пустой ввод и отдельные символы не ругатся
	@Override
	public String isValid(String input) {
		if (input == null || input.equals("") || input.equals("+") || input.equals("-")) {
			return null;			// не ругаемся
		}
		return super.isValid(input);
	}
}
