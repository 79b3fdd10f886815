/*
 * Opens the string input dialog on the UI thread and checks its two outcomes. Typed text comes
 * back trimmed on Return. Return on empty text shows a warning and leaves the dialog open, and Esc
 * then returns null.
 */
package ru.draneto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.SWT;
import org.junit.Test;

public class StringInputDialogTest {

	StringInputDialog dialog;

	/**
	 * Keeps the dialog in the field so a test can wait on its shell again later, and returns the
	 * pending result of open.
	 */
	CompletableFuture<Object> open() throws Exception {
		dialog = Ui.sync(() -> new StringInputDialog(Ui.parent, SWT.NONE));
		CompletableFuture<Object> result = Ui.start(() -> dialog.open("Имя УП", "Принять"));
		Ui.waitActive(() -> dialog._shell);
		return result;
	}

	@Test(timeout = 30000)
	public void enterReturnsTheTrimmedText() throws Exception {
		CompletableFuture<Object> result = open();
		// The spaces around the name are posted as real keys; the expected "prog1" shows they are
		// trimmed.
		Ui.type("  prog1 ");
		Ui.key(SWT.CR);
		assertEquals("prog1", result.get(10, TimeUnit.SECONDS));
	}

	@Test(timeout = 30000)
	public void emptyTextWarnsAndStaysOpenThenEscReturnsNull() throws Exception {
		CompletableFuture<Object> result = open();
		// Armed before Return, since the warning box blocks the UI thread until it is closed.
		CompletableFuture<String> warning = Ui.closeNextMessageBox(SWT.CR);
		Ui.key(SWT.CR);
		assertEquals("Не введено название управляющей программы", warning.get(10, TimeUnit.SECONDS));
		// After the box closes, the dialog must be active again before the next posted key can
		// reach it.
		Ui.waitActive(() -> dialog._shell);
		assertFalse(result.isDone());
		Ui.key(SWT.ESC);
		assertNull(result.get(10, TimeUnit.SECONDS));
	}
}
