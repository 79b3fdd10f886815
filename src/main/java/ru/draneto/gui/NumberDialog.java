package ru.draneto.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

import ru.draneto.core.net.UDPSendingLocalService;

/**
 * Диалог запроса номера
 *
 */
public class NumberDialog extends InputDialog {

	protected Spinner _spinner;
	protected String _buttonCtrlEnterCaption = "Переехать";

	/**
	 * основной конструктор
	 * @param parent - родительская форма
	 * @param style - стиль формы
	 */
	public NumberDialog(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * основной конструктор
	 * @param parent - родительская форма
	 */
	public NumberDialog(Shell parent) {
		this(parent, 0);
	}

	/**
	 * при нажатии на [Enter] - отправить выбранный номер и закрыть форму
	 */
	protected void onEnter() {
		UDPSendingLocalService.getInstance().sendMessage(
				_buttonEnterCaption + _spinner.getSelection() + "$");
		_shell.close();
	}

	/**
	 * добавить дополнительные компоненты
	 */
	protected void additionalInit() {
		_spinner = new Spinner(_compositeCenter, SWT.BORDER);
		// Values run from the spinner's minimum up to 999; the minimum is left at the Spinner
		// default.
		_spinner.setMaximum(999);
		_spinner.setFont(AGMStyledSWTForm.FONT_20B);
		FormData formData = new FormData();
		formData.bottom = new FormAttachment(0, 85);
		formData.top = new FormAttachment(0, 40);
		formData.right = new FormAttachment(0, 385);
		formData.left = new FormAttachment(0, 95);
		_spinner.setLayoutData(formData);

		_buttonExecute = new Label(_compositeBottom, SWT.CENTER | SWT.BORDER);
		_buttonExecute.setFont(AGMStyledSWTForm.FONT_16);
		_buttonExecute.setBackground(AGMStyledSWTForm.COLOR_DARK_BLUE);
		// This label only shows the Ctrl + Enter hint; no key handling for that combination
		// appears here.
		_buttonExecute.setText(_buttonCtrlEnterCaption + "\n(Ctrl + Enter)");
	}

	/**
	 * открыть диалог
	 * @param caption - заголовок формы
	 * @param buttonEnterCaption - подпись для кнопки [Enter]
	 * @param buttonCtrlEnterCaption - подпись для кнопки [Ctrl + Enter]
	 * @return результат выполнения
	 */
	public Object open(String caption, String buttonEnterCaption,
			String buttonCtrlEnterCaption) {
		// Must be stored before super.open, which builds the form and calls additionalInit.
		_buttonCtrlEnterCaption = buttonCtrlEnterCaption;
		return super.open(caption, buttonEnterCaption);
	}
}
