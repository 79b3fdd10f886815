/*
 * Opens the help dialog with three resource tabs through the Ui helper, checks each tab's title
 * and text, including the fallback text for a resource that cannot be loaded, then presses 2,
 * expects the second tab selected and closes the dialog.
 */
package ru.draneto.gui;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class FilesViewDialogTest {

	/**
	 * Depth-first search of the widget tree for the first TabFolder; null if there is none.
	 */
	static TabFolder find(Control control) {
		if (control instanceof TabFolder) {
			return (TabFolder) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				TabFolder found = find(child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String tabs(TabFolder folder) {
		StringBuilder text = new StringBuilder();
		for (TabItem item : folder.getItems()) {
			text.append(item.getText()).append(": ").append(((Text) item.getControl()).getText().trim()).append("\n");
		}
		return text.toString();
	}

	@Test(timeout = 30000)
	public void showsOneTabPerResourceAndDigitsSwitchTabs() throws Exception {
		// A LinkedHashMap keeps insertion order, which fixes the tab order the assertion expects.
		LinkedHashMap<String, String> files = new LinkedHashMap<String, String>();
		files.put("Клавиши", "ru/draneto/gui/keys.txt");
		files.put("Ошибки", "ru/draneto/gui/errors.txt");
		files.put("Прочее", "ru/draneto/gui/absent.txt");
		FilesViewDialog dialog = Ui.sync(() -> new FilesViewDialog(Ui.parent, files));
		// open blocks until the dialog closes, so it runs through Ui.start and its result is
		// awaited at the end.
		CompletableFuture<Integer> result = Ui.start(() -> dialog.open("Справка"));
		Ui.waitActive(dialog::getShell);
		TabFolder folder = Ui.sync(() -> find(dialog.getShell()));
		assertEquals("Клавиши: Клавиши управления станком\nОшибки: Ошибки контроллера\n"
				+ "Прочее: Не удалось загрузить файл справки\n", Ui.sync(() -> tabs(folder)));

		// Focus is put on the first tab's control so the key press goes to a control inside the
		// dialog.
		Ui.sync(() -> folder.getItem(0).getControl().setFocus());
		Ui.key('2');
		// Digit keys count from one, so 2 selects index 1.
		assertEquals(1, (int) Ui.sync(folder::getSelectionIndex));
		Ui.sync(dialog::close);
		result.get(10, TimeUnit.SECONDS);
	}
}
