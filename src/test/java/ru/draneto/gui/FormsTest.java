/*
 * Drives a small subclassed form on the UI thread that Ui runs. It opens the form, checks that a
 * posted key reaches its key hook, then shows the three static message boxes and closes each with
 * Return. Finally it hides the form and checks that keys stop arriving. Every touch of a widget
 * goes through Ui.sync or Ui.start, because the test itself runs on a separate JUnit thread.
 */
package ru.draneto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.junit.Test;

public class FormsTest {

	/**
	 * Records each key character the form's key hook receives, so the test can compare the list's
	 * text, such as "[7]" after one key.
	 */
	static class Form extends AGMStyledSWTForm {
		final List<Character> keys = new ArrayList<Character>();

		@Override
		protected void createContents() {
			_shell.setSize(300, 200);
		}

		@Override
		protected void displayOnKeyDown(Event event) {
			keys.add(event.character);
		}
	}

	/**
	 * Arms the box closer before starting the call, because the show method blocks the UI thread
	 * until the box is closed. It then checks that the box carried the expected message and
	 * returns the show call's result.
	 */
	static int showAndClose(java.util.concurrent.Callable<Integer> show, String message, char key) throws Exception {
		CompletableFuture<String> shown = Ui.closeNextMessageBox(key);
		int code = Ui.start(show).get(10, TimeUnit.SECONDS);
		assertEquals(message, shown.get());
		return code;
	}

	@Test(timeout = 30000)
	public void formTakesKeysShowsMessagesAndHides() throws Exception {
		// Created on the UI thread, as SWT widgets must be; the open call below runs there too and
		// completes only after the shell is disposed at the end.
		Form form = Ui.sync(Form::new);
		CompletableFuture<Object> opened = Ui.start(() -> {
			form.open();
			return null;
		});
		Ui.waitActive(form::getShell);
		assertTrue(Ui.sync(form::isActive));
		Ui.key('7');
		assertEquals("[7]", Ui.sync(() -> form.keys.toString()));

		assertEquals(SWT.OK, showAndClose(() -> SWTFormBase.showInfo("Резка завершена"), "Резка завершена", SWT.CR));
		assertEquals(SWT.OK, showAndClose(() -> SWTFormBase.showError("Нет связи"), "Нет связи", SWT.CR));
		// The assertion expects Return on the question box to give SWT.NO rather than OK.
		assertEquals(SWT.NO, showAndClose(() -> SWTFormBase.showQuetion("Продолжить?"), "Продолжить?", SWT.CR));

		Ui.sync(() -> {
			form.hideForm();
			// the display's key filter is gone: a key on another shell no longer reaches the form
			Ui.keyDown(Ui.parent, '8', 0);
			return null;
		});
		assertFalse(Ui.sync(() -> form.isActive() || form.getShell().isVisible()));
		assertEquals("[7]", Ui.sync(() -> form.keys.toString()));
		Ui.sync(() -> {
			form.getShell().dispose();
			return null;
		});
		// Waits for the open call, which returns once the shell has been disposed.
		opened.get(10, TimeUnit.SECONDS);
	}
}
