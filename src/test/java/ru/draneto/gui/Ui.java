package ru.draneto.gui;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * The display runs on a thread of its own, so that each test, which JUnit runs on a thread of its
 * own for its timeout, drives it from outside: dialogs open there, keys come through Display.post.
 */
class Ui {
	static final Display display;
	static final Shell parent;

	static {
		// not a lambda: a lambda of this class would wait for this initialisation to end
		CompletableFuture<Shell> created = new CompletableFuture<Shell>();
		// This thread owns the display, so every widget access must go through sync or start.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				Display own = new Display();
				created.complete(new Shell(own));
				while (!own.isDisposed()) {
					if (!own.readAndDispatch()) {
						own.sleep();
					}
				}
			}
		}, "ui");
		// A daemon thread, so the JVM can exit while the display loop is still running.
		thread.setDaemon(true);
		thread.start();
		// Static initialisation waits until the display and the parent shell exist.
		parent = created.join();
		display = parent.getDisplay();
	}

	/** Runs the call on the display's thread and returns its result. */
	static <T> T sync(Callable<T> call) throws Exception {
		// Times out after 10 s, for instance while a message box's loop keeps posted calls from
		// running.
		return start(call).get(10, TimeUnit.SECONDS);
	}

	/** Starts a blocking call (a dialog's open) on the display's thread. */
	static <T> CompletableFuture<T> start(Callable<T> call) {
		CompletableFuture<T> future = new CompletableFuture<T>();
		// asyncExec leaves the caller free; any throwable, assertion errors included, reaches the
		// caller through the future.
		display.asyncExec(() -> {
			try {
				future.complete(call.call());
			} catch (Throwable e) {
				future.completeExceptionally(e);
			}
		});
		return future;
	}

	/** Waits until the shell is the active one. */
	static void waitActive(Callable<Shell> shell) throws Exception {
		// shell.call() may be null until the dialog has created its shell, so it is checked on
		// every round.
		while (!sync(() -> shell.call() != null && display.getActiveShell() == shell.call())) {
			Thread.sleep(50);
		}
	}

	/** Posts a key press and release: SWT.CR, SWT.ESC or a character. */
	static void key(char key) throws InterruptedException {
		press(key);
		// Gives the display time to handle the posted events before the next key.
		Thread.sleep(100);
	}

	/** The message box open on the display, or null (SWT's key for it, a plain data key). */
	static MessageBox messageBox() {
		Object dialog = display.getData("org.eclipse.swt.internal.gtk.getModalDialog");
		return dialog instanceof MessageBox ? (MessageBox) dialog : null;
	}

	/**
	 * Closes the next message box with the key, from a timer: a box's own loop runs timers, not
	 * the calls posted to the display.
	 * @return completed with the box's message when the key is posted
	 */
	static CompletableFuture<String> closeNextMessageBox(char key) throws Exception {
		CompletableFuture<String> closed = new CompletableFuture<String>();
		sync(() -> {
			display.timerExec(200, new Runnable() {
				// 50 tries at 200 ms apiece is about 10 s; after that closed never completes.
				int tries = 50;

				public void run() {
					if (messageBox() != null) {
						// The message is read before the key is posted, while the box is still
						// open.
						closed.complete(messageBox().getMessage());
						press(key);
					} else if (--tries > 0) {
						display.timerExec(200, this);
					}
				}
			});
			return null;
		});
		return closed;
	}

	/**
	 * Sends a key press straight to the widget (through the display's filters), with the exact
	 * modifier state: Display.post also reports a mouse button in the state here.
	 */
	static void keyDown(Control widget, int keyCode, int stateMask) {
		Event event = new Event();
		event.keyCode = keyCode;
		// The character equals the key code: for SWT.CR that is '\r'.
		event.character = (char) keyCode;
		event.stateMask = stateMask;
		widget.notifyListeners(SWT.KeyDown, event);
	}

	static void type(String text) throws InterruptedException {
		for (char ch : text.toCharArray()) {
			key(ch);
		}
	}

	private static void press(char key) {
		// Return and Escape go by key code, the others by character
		int code = key < ' ' ? key : 0;
		post(SWT.KeyDown, code, key);
		post(SWT.KeyUp, code, key);
	}

	private static void post(int type, int keyCode, char character) {
		Event event = new Event();
		event.type = type;
		event.keyCode = keyCode;
		event.character = character;
		display.post(event);
	}
}
