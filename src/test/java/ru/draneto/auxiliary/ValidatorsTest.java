/*
 * Checks the input validators: DoubleValidator messages for blank text and bad characters,
 * RangeValidator bounds, SilentRangeValidator tolerance of unfinished input, and MultiValidator
 * returning the first failing message in its order.
 */
package ru.draneto.auxiliary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.eclipse.jface.dialogs.IInputValidator;
import org.junit.Test;

public class ValidatorsTest {

	@Test
	public void doubleValidator() {
		IInputValidator validator = DoubleValidator.getInstance();
		assertEquals("Введите число", validator.isValid(" "));
		assertEquals("Недопустимый символ 'x'", validator.isValid("1x"));
		assertNotNull(validator.isValid("1-2"));
		assertNull(validator.isValid("-12.5"));
	}

	@Test
	public void rangeValidators() {
		RangeValidator range = new RangeValidator(1, 10);
		assertNull(range.isValid("1"));
		assertNull(range.isValid("10"));
		// Both bounds are inclusive: 1 and 10 pass, 10.5 fails.
		assertNotNull(range.isValid("10.5"));
		// NaN parses as a double but fails both bound comparisons, so it is refused.
		assertNotNull(range.isValid("NaN"));
		assertNotNull(range.isValid("abc"));
		assertNotNull(range.isValid(""));

		RangeValidator silent = new SilentRangeValidator(1, 10);
		// Empty text and a lone minus sign pass silently as unfinished input, yet a complete
		// number out of range still fails.
		assertNull(silent.isValid(""));
		assertNull(silent.isValid("-"));
		assertNotNull(silent.isValid("0"));
	}

	@Test
	public void multiValidatorReturnsTheFirstMessage() {
		RangeValidator range = new RangeValidator(1, 10);
		MultiValidator multi = new MultiValidator(new IInputValidator[] { DoubleValidator.getInstance(), range });
		assertEquals(DoubleValidator.getInstance().isValid("x"), multi.isValid("x"));
		assertEquals(range.isValid("20"), multi.isValid("20"));
		assertNull(multi.isValid("5"));
	}
}
