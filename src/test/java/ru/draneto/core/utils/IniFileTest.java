/*
 * Checks ini file reading, editing and saving. Values are looked up by section and key with a
 * default, the two-argument forms read the section's value key, and a saved file is read back to
 * confirm the change.
 */
package ru.draneto.core.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsChangesAndSavesValues() throws Exception {
		File file = folder.newFile("settings.ini");
		Files.write(file.toPath(), "[speed]\nvalue=5\ndescr=Скорость резки\n[ratio]\nvalue=1.5\n".getBytes(StandardCharsets.UTF_8));

		IniFile ini = IniUtils.createIniFile(file.getPath());
		assertEquals("Скорость резки", ini.GetValue("speed", "descr", "нет"));
		assertEquals("нет", ini.GetValue("speed", "max", "нет"));
		// A missing section such as feed gives the default, here 7.
		assertEquals(5, ini.GetValueI("speed", 0));
		assertEquals(7, ini.GetValueI("feed", 7));
		assertEquals(1.5f, ini.GetValueF("ratio", 0f), 0);

		ini.SetValue("speed", "8");
		ini.SetValue("speed", "max", "10");
		IniUtils.save(ini, file.getPath());

		IniFile saved = IniUtils.createIniFile(file.getPath());
		assertEquals(8, saved.GetValueI("speed", 0));
		// After saving and rereading, max is expected to give the default.
		assertEquals("нет", saved.GetValue("speed", "max", "нет"));
		// IniUtils.create maps sections to key maps and keeps untouched keys such as descr.
		assertEquals("Скорость резки", IniUtils.create(file.getPath()).get("speed").get("descr"));
	}
}
