/*
 * Asks the user for one line of text inside the InputDialog frame. additionalInit adds a text
 * field to the centre panel, prefilled with whatever setText stored earlier. onEnter accepts the
 * trimmed entry as _result and closes the shell.
 */
package ru.draneto.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class StringInputDialog extends InputDialog {

	private Text _text;
	private String _input;

	public StringInputDialog(Shell parent, int style) {
		super(parent, style);
	}

	@Override
	public void setText(String text) {
		// Keeps the value as the field's initial content instead of passing it to the superclass;
		// additionalInit applies it only when it is not null.
		_input = text;
	}

	@Override
	protected void additionalInit() {
		_text = new Text(_compositeCenter, SWT.BORDER);
		_text.setFont(AGMStyledSWTForm.FONT_20B);
		FormData formData = new FormData();
		formData.top = new FormAttachment(0, 40);
		formData.bottom = new FormAttachment(0, 85);
		formData.left = new FormAttachment(0, 15);
		formData.right = new FormAttachment(0, 465);
		_text.setLayoutData(formData);
		if (_input != null) {
			_text.setText(_input);
		}
	}

	@Override
	protected void onEnter() {
		String text = _text.getText().trim();
		// Input that is blank after trimming shows a warning and returns without closing, so the
		// user can type again.
		if (text.equals("")) {
			MessageBox mbWarn = new MessageBox(getParent(),
					SWT.ICON_WARNING);
			mbWarn.setText("Внимание");
			mbWarn.setMessage("Не введено название управляющей программы");
			mbWarn.open();
			return;
		}
		_result = text;
		_shell.close();
	}

	@Override
	protected void onEsc() {
		super.onEsc();
		_shell.close();
	}

}
