/*
 * Opens the number dialog with a UDP listener on the loopback address at port 50001 and sets the
 * spinner to 7. It checks that Return closes the dialog and that the listener receives a message
 * built from the "go#number#" template with the chosen number.
 */
package ru.draneto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.SWT;
import org.junit.Test;

import ru.draneto.core.net.MessageTest;
import ru.draneto.core.net.UDPListeningService;
import ru.draneto.core.net.UDPTest;

public class NumberDialogTest {

	@Test(timeout = 30000)
	public void enterSendsTheChosenNumberAndCloses() throws Exception {
		// The finally block stops the listener, so the port is freed even when an assertion fails.
		UDPListeningService controller = new UDPListeningService("127.0.0.1", 50001);
		UDPTest.Inbox inbox = new UDPTest.Inbox();
		controller.subscribe(inbox);
		try {
			NumberDialog dialog = Ui.sync(() -> new NumberDialog(Ui.parent));
			CompletableFuture<Object> result = Ui.start(() -> dialog.open("Номер детали", "go#number#", "Переехать к детали"));
			Ui.waitActive(() -> dialog._shell);
			assertEquals("Переехать к детали\n(Ctrl + Enter)", Ui.sync(() -> dialog._buttonExecute.getText()));
			Ui.sync(() -> {
				dialog._spinner.setSelection(7);
				return null;
			});
			// Posted through the display like a real key press, rather than notified straight to a
			// widget.
			Ui.key(SWT.CR);
			assertNull(result.get(10, TimeUnit.SECONDS));
			MessageTest.assertSimple(inbox.next(), "go", "number", "7");
		} finally {
			controller.stop();
		}
	}
}
