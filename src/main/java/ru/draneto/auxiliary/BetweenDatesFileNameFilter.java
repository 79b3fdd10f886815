/*
 * Accepts only file names whose leading text parses with the given date pattern into a date from
 * the start date, inclusive, up to the end date, exclusive.
 */
package ru.draneto.auxiliary;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BetweenDatesFileNameFilter implements FilenameFilter {
	private Date _startDate;	//включительно
	private Date _endDate;		//исключительно
	private String _pattern;

	public BetweenDatesFileNameFilter(Date startDate, Date endDate, String pattern) {
		_startDate = startDate;
		_endDate = endDate;
		_pattern = pattern;
	}

	@Override
	public boolean accept(File dir, String name) {
		// A new formatter is built on every call from the stored pattern; names that fail to parse
		// are rejected rather than thrown.
		SimpleDateFormat formatter = new SimpleDateFormat(_pattern);
		Date date = null;
		try {
			date = formatter.parse(name);
		} catch (ParseException e) {
			return false;
		}
		// Both bounds are tested: a date equal to the start passes, and a date equal to the end
		// fails.
		if (date.before(_startDate) | !date.before(_endDate)) {
			return false;
		}
		return true;
	}

}
