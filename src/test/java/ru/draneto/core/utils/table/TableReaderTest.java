/*
 * Checks the XML table reader: read loads a file holding one table, readById picks a table by id
 * from a file of several, and cells are looked up by row and column name. Wrong roots, a row with
 * a different column count and a changed column name each throw their own exception, and expect
 * requires that exact class.
 */
package ru.draneto.core.utils.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.draneto.core.exceptions.ParameterMissException;

public class TableReaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Table t2 has rows L and M with columns A and B; cell M, B has no value.
	 */
	static final String TABLE = "<table id=\"t2\"><row name=\"L\"><column name=\"A\" value=\"1\"/><column name=\"B\" value=\"2\"/></row>"
			+ "<row name=\"M\"><column name=\"A\" value=\"3\"/><column name=\"B\"/></row></table>";

	String write(String xml) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	@Test
	public void tableTestPrintsTheCellOfTheShippedFile() {
		// System.out is swapped to capture what TableTest.main prints and restored in finally even
		// if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			TableTest.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("42", printed.toString().trim());
	}

	@Test
	public void readsSingleAndIdentifiedTables() throws Exception {
		assertEquals("3", TableReader.read(write(TABLE)).getValue("M", "A"));

		String tables = write("<tables><table id=\"t1\"><row name=\"L\"><column name=\"A\" value=\"0\"/></row></table>" + TABLE + "</tables>");
		HashMap id = new HashMap();
		id.put("id", "t2");
		Table table = TableReader.readById(tables, id);
		assertEquals("2", table.getValue("L", "B"));
		// An unknown row gives null, while a known cell without a value throws
		// ParameterMissException.
		assertNull(table.getValue("N", "A"));
		try {
			table.getValue("M", "B");
			fail("cell without value");
		} catch (ParameterMissException e) {
			// ожидаемо
		}
		id.put("id", "t3");
		// An id matching no table gives null, not an exception.
		assertNull(TableReader.readById(tables, id));
	}

	@Test
	public void rejectsWrongRootsAndRows() throws Exception {
		String row = "<row name=\"L\"><column name=\"A\" value=\"1\"/><column name=\"B\" value=\"2\"/></row>";
		// read refuses a root of several tables, and readById refuses a single table root.
		expect(XmlFileIsNotSingleTableException.class, "<tables>" + TABLE + "</tables>", false);
		expect(XmlFileIsNotMultiTableException.class, TABLE, true);
		// Row M lacks column B; in the next case the second row names C instead of B.
		expect(WrongColumnsCountException.class, "<table>" + row + "<row name=\"M\"><column name=\"A\" value=\"3\"/></row></table>", false);
		expect(WrongColumnNameException.class, "<table>" + row + row.replace("\"B\"", "\"C\"") + "</table>", false);
	}

	void expect(Class<? extends Exception> expected, String xml, boolean byId) throws Exception {
		try {
			if (byId) {
				TableReader.readById(write(xml), new HashMap());
			} else {
				TableReader.read(write(xml));
			}
			fail(expected.getName());
		} catch (Exception e) {
			// The class must match exactly, so a subclass fails; the AssertionError from fail is
			// not an Exception, so it passes through this catch.
			assertEquals(expected, e.getClass());
		}
	}
}
