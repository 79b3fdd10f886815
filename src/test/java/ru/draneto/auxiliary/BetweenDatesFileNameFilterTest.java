/*
 * Checks the date-window file name filter: names beginning with a date from the start day
 * inclusive up to the end day exclusive pass, with or without a suffix, and a name without a date
 * fails.
 */
package ru.draneto.auxiliary;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class BetweenDatesFileNameFilterTest {

	@Test
	public void acceptsFromStartUpToEnd() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		BetweenDatesFileNameFilter filter = new BetweenDatesFileNameFilter(format.parse("20260101"), format.parse("20260201"), "yyyyMMdd");
		assertTrue(filter.accept(null, "20260101"));
		assertTrue(filter.accept(null, "20260131.log"));
		assertFalse(filter.accept(null, "20251231"));
		assertFalse(filter.accept(null, "20260201"));
		assertFalse(filter.accept(null, "journal.log"));
	}
}
