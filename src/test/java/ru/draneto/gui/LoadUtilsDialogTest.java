/*
 * Builds index files in a temporary folder and checks the utilities dialog. It checks that the
 * dialog lists each entry's description and that Return on a selected entry runs that entry's
 * path. It also checks that an absent file, or an entry without a path, makes open return a
 * message instead of leaving a window.
 */
package ru.draneto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import org.eclipse.swt.SWT;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoadUtilsDialogTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Wraps the given util elements in root and utils tags, writes them to a new temp file and
	 * returns its path for the dialog to read as its index.
	 */
	String index(String utils) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), ("<root><utils>" + utils + "</utils></root>").getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	@Test(timeout = 30000)
	public void enterStartsTheSelectedUtility() throws Exception {
		File created = new File(folder.getRoot(), "started");
		// The folder name contains a space; the test passes only if the utility at that path still
		// runs.
		File utility = new File(folder.newFolder("my utils"), "create");
		// A shell script whose one effect is creating the marker file, so the test can see that it
		// ran.
		Files.write(utility.toPath(), ("#!/bin/sh\ntouch '" + created.getPath() + "'\n").getBytes(StandardCharsets.UTF_8));
		utility.setExecutable(true);
		String index = index("<util description=\"Калькулятор\" path=\"true\"/>"
				+ "<util description=\"Создать файл\" path=\"" + utility.getPath() + "\"/>");
		LoadUtilsDialog dialog = Ui.sync(() -> new LoadUtilsDialog(Ui.parent, index));
		CompletableFuture<Object> result = Ui.start(dialog::open);
		Ui.waitActive(() -> dialog._shell);
		assertEquals("[Калькулятор, Создать файл]", Ui.sync(() -> Arrays.toString(dialog._list.getItems())));
		Ui.sync(() -> {
			dialog._list.select(1);
			Ui.keyDown(dialog._list, SWT.CR, 0);
			return null;
		});
		// The utility runs apart from the UI thread, so the test polls for the marker; the JUnit
		// timeout ends the wait if it never appears.
		while (!created.exists()) {
			Thread.sleep(50);
		}
		Ui.sync(() -> {
			dialog._shell.dispose();
			return null;
		});
		assertNull(result.get());
	}

	@Test(timeout = 30000)
	public void missingOrBrokenIndexReturnsItsMessage() throws Exception {
		String broken = index("<util description=\"Без пути\"/>");
		assertEquals("отсутствует или поврежден индесный файл утилит",
				Ui.sync(() -> new LoadUtilsDialog(Ui.parent, new File(folder.getRoot(), "absent.xml").getPath()).open()));
		assertEquals("структура индесного файла утилит повреждена", Ui.sync(() -> new LoadUtilsDialog(Ui.parent, broken).open()));
		// Only the shared parent shell remains, so neither failing open left a window behind.
		assertTrue(Ui.sync(() -> Ui.display.getShells().length == 1));
	}
}
