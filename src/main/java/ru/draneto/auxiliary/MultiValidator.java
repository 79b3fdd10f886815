/*
 * Combines several input validators and reports the first error message any of them returns.
 */
package ru.draneto.auxiliary;

import org.eclipse.jface.dialogs.IInputValidator;

public class MultiValidator implements IInputValidator {
	private IInputValidator[] _validators;

	public MultiValidator(IInputValidator[] validators) {
		_validators = validators;
	}

	@Override
	public String isValid(String input) {
		// Validators run in array order, and an empty array accepts every input.
		for (int i = 0; i < _validators.length; i++) {
			String result = _validators[i].isValid(input);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

}
