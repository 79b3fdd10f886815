/*
 * Checks message text handling: a message holds entries of section#name#value, each ended by $.
 * merge builds raw text with a trailing newline that parses back to the same entries, and
 * malformed text throws IncorrectMessageException. ParameteredMessage reads semicolon-separated
 * key=value settings.
 */
package ru.draneto.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

public class MessageTest {

	/**
	 * Shared with TCPTest and UDPTest to compare the three fields of one entry.
	 */
	public static void assertSimple(SimpleMessage message, String section, String name, String value) {
		assertEquals(section, message.getSection());
		assertEquals(name, message.getName());
		assertEquals(value, message.getValue());
	}

	@Test
	public void parsesTextAndMergedMessages() throws Exception {
		Message parsed = new Message("a#b#1$c#d#2$");
		assertEquals(2, parsed.getLength());
		assertSimple(parsed.getSimpleMessage(0), "a", "b", "1");
		assertSimple(parsed.getSimpleMessage(1), "c", "d", "2");

		Message built = new Message();
		built.add(new SimpleMessage("a", "b", "1"));
		built.add(new SimpleMessage("c", "d", "2"));
		built.merge();
		// The newline added by merge must not disturb parsing, as the reparse below shows.
		assertEquals("a#b#1$c#d#2$\n", built.getRawMessage());
		assertEquals(2, built.getLength());
		Message back = new Message(built.getRawMessage());
		assertEquals(2, back.getLength());
		assertSimple(back.getSimpleMessage(0), "a", "b", "1");
		assertSimple(back.getSimpleMessage(1), "c", "d", "2");
	}

	@Test
	public void rejectsShortUnterminatedAndMisfieldedText() {
		// Refused in turn: too few fields, no final $, too many fields, and a second entry one
		// field short.
		for (String text : new String[] { "a#b$", "a#b#1$c#d#2", "a#b#1#2$", "a#b#1$c#d$" }) {
			try {
				new Message(text);
				fail(text);
			} catch (IncorrectMessageException e) {
				// ожидаемо
			}
		}
	}

	@Test
	public void parsesParameteredMessage() throws Exception {
		ParameteredMessage message = new ParameteredMessage("speed", "value=5;min=1;max=10;description=d;visible=false");
		assertEquals("speed", message.getName());
		assertEquals(5.0, message.getValue(), 0);
		assertEquals(1.0, message.getMin(), 0);
		assertEquals(10.0, message.getMax(), 0);
		assertEquals("d", message.getDescription());
		assertFalse(message.getVisible());
	}

	@Test
	public void rejectsUnknownKeyNonNumberAndBarePiece() {
		// Refused in turn: a key outside the set read above, a value that is not a number, and a
		// piece without =.
		for (String text : new String[] { "value=5;speed=3", "value=five", "value=5;min" }) {
			try {
				new ParameteredMessage("speed", text);
				fail(text);
			} catch (IncorrectMessageException e) {
				// ожидаемо
			}
		}
	}
}
