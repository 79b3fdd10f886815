package ru.draneto.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * базовый класс для SWT-форм
 *
 */
public abstract class SWTFormBase {

	/**
	 * заголовок для диалога информации
	 */
	public final static String INFORMATION_DIALOG_CAPTION = "Информация";
	/**
	 * заголовок для диалога ошибки
	 */
	public final static String ERROR_DIALOG_CAPTION = "Ошибка";
	/**
	 * заголовок для диалога вопроса
	 */
	public final static String QUESTION_DIALOG_CAPTION = "";
	/**
	 * признак активности формы
	 */
	protected boolean isActive = false;
	/**
	 * слушатель нажатия на клавишу
	 */
	protected Listener keyListener;
	/**
	 * форма
	 */
	protected Shell _shell;
	/**
	 * текущий <code>Display</code>
	 */
	protected static Display _display;
	static {
		// Runs once per class load: on the UI thread it reuses the current Display, otherwise it
		// falls back to the default one, so every form shares one static Display.
		if (Display.getCurrent() != null)
			_display = Display.getCurrent();
		else
			_display = Display.getDefault();
	}

	/**
	 * основной конструктор
	 */
	public SWTFormBase() {
		keyListener = new Listener() {
			public void handleEvent(Event event) {
				displayOnKeyDown(event);
			}
		};
		// createContents runs from the base constructor, before the subclass's field initialisers,
		// so subclasses must not rely on their own fields being set there.
		_shell = new Shell(_display, SWT.NONE);
		createContents();
	}

	/**
	 * проинициализировать окно - добавление обработчиков,
	 * дочерних форм
	 */
	abstract protected void createContents();

	/**
	 * обработка нажатия на клавишу
	 * @param event - событие
	 */
	protected void displayOnKeyDown(Event event) {
	}

	/**
	 * открыть форму
	 */
	public void open() {
		setActive(true);
		// The key filter is on the whole Display, so displayOnKeyDown receives every key press in
		// the application until hideForm removes it.
		getDisplay().addFilter(SWT.KeyDown, keyListener);
		getShell().open();
		getShell().layout();
		// Blocks until the shell is disposed; hideForm only hides it, so open does not return
		// after hideForm.
		while (!getShell().isDisposed()) {
			if (!getDisplay().readAndDispatch())
				getDisplay().sleep();
		}
	}

	/**
	 * спрятать форму
	 */
	protected void hideForm() {
		setActive(false);
		getDisplay().removeFilter(SWT.KeyDown, keyListener);
		getShell().setVisible(false);
	}

	/**
	 * вывод информационного сообщения
	 * @param msg - выводимое сообщение
	 * @return код, полученный после выполнения
	 */
	public static final int showInfo(String msg) {
		// With no active shell the box is created with a null parent.
		MessageBox mbInfo = new MessageBox(getDisplay().getActiveShell(),
				SWT.ICON_INFORMATION | SWT.OK);
		mbInfo.setMessage(msg);
		mbInfo.setText(INFORMATION_DIALOG_CAPTION);
		return mbInfo.open();
	}

	/**
	 * вывод сообщения об ошибке
	 * @param msg - выводимое сообщение
	 * @return код, полученный после выполнения
	 */
	public static final int showError(String msg) {
		MessageBox mbError = new MessageBox(getDisplay().getActiveShell(),
				SWT.ICON_ERROR | SWT.OK);
		mbError.setMessage(msg);
		mbError.setText(ERROR_DIALOG_CAPTION);
		return mbError.open();
	}

	/**
	 * вывод диалога-запроса
	 * @param msg - выводимое сообщение
	 * @return код, полученный после выполнения
	 */
	public static final int showQuetion(String msg) {
		MessageBox mbQuestion = new MessageBox(getDisplay().getActiveShell(),
				SWT.ICON_QUESTION | SWT.YES | SWT.NO);
		mbQuestion.setMessage(msg);
		mbQuestion.setText(QUESTION_DIALOG_CAPTION);
		return mbQuestion.open();
	}

	/**
	 * получить <em>Display</em> формы
	 * @return <em>Display</em> формы
	 */
	public static Display getDisplay() {
		return _display;
	}

	/**
	 * получить форму(<em>Shell</em>)
	 * @return форма(<em>Shell</em>)
	 */
	public Shell getShell() {
		return _shell;
	}

	/**
	 * получить признак активности формы
	 * @return признак активности формы
	 */
	public boolean isActive() {
		return isActive;
	}

	/**
	 * установить признак активности формы
	 * @param isActive - признак активности формы
	 */
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}
}
