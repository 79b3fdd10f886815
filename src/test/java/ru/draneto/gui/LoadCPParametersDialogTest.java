/*
 * Checks that the parameter dialog asks only for the names the parser yields that the parameter
 * set does not already hold. It rejects the word entered as a speed with an error box and stays
 * open. A valid entry returns the same set with both new values added.
 */
package ru.draneto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.SWT;
import org.junit.Test;

import ru.draneto.core.CpParameters;
import ru.draneto.core.utils.compiler.ICpParamsParser;

public class LoadCPParametersDialogTest {

	LoadCPParametersDialog dialog;

	/**
	 * Fills the two text fields and fires Return on the second with the given modifier mask, all
	 * in one UI-thread call so no other event runs between the steps.
	 */
	void enter(String angle, String speed, int stateMask) throws Exception {
		Ui.sync(() -> {
			dialog._paramTexts[0].setText(angle);
			dialog._paramTexts[1].setText(speed);
			Ui.keyDown(dialog._paramTexts[1], SWT.CR, stateMask);
			return null;
		});
	}

	@Test(timeout = 30000)
	public void asksForTheMissingParameters() throws Exception {
		// Of the three names the parser yields, "RSI.Scale" is already set, so the dialog's two
		// rows should show the other two in order.
		ICpParamsParser parser = () -> new String[] { "RSI.Scale", "RSI.RotationAngle", "Cut.Speed" };
		CpParameters params = new CpParameters();
		params.add("RSI.Scale", "150", "Масштаб");
		dialog = Ui.sync(() -> new LoadCPParametersDialog(Ui.parent));
		CompletableFuture<Object> result = Ui.start(() -> dialog.open(params, parser));
		Ui.waitActive(() -> dialog._shell);
		assertEquals("RSI.RotationAngle Cut.Speed",
				Ui.sync(() -> dialog._paramLabels[0].getText() + " " + dialog._paramLabels[1].getText()));

		// Armed before the entry, because the error box blocks the UI thread until it is closed.
		CompletableFuture<String> error = Ui.closeNextMessageBox(SWT.CR);
		enter("900", "быстро", SWT.CTRL);
		assertEquals("Не корректно задан(ы) параметр(ы) УП", error.get(10, TimeUnit.SECONDS));
		Ui.waitActive(() -> dialog._shell);
		assertFalse(result.isDone());

		enter("900", "12.5", 0);
		assertSame(params, result.get(10, TimeUnit.SECONDS));
		// One preset value plus two entered values makes three.
		assertEquals(3, params.size());
		assertEquals("900", params.getValue("RSI.RotationAngle"));
		assertEquals("12.5", params.getValue("Cut.Speed"));
	}
}
