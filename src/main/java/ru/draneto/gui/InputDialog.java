/*
 * Shows a modal input window and blocks until it is disposed, then returns whatever ended up in
 * _result. open stores the captions and calls createContents, which builds a fixed caption strip,
 * a center composite and a bottom strip with two clickable labels. Only then does it call the
 * subclass's additionalInit, which fills the center. After that, open wires Enter and Esc keys on
 * the center's first child to onEnter and onEsc, the same handlers the bottom labels call on mouse
 * down. Subclasses set _result in onEnter; onEsc clears it.
 */
package ru.draneto.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/** Абстрактный класс для всех диалоговых окон, на которых могут использоваться различные виджеты 
* для ввода тех или иных параметров, задаваемых пользователем  */
@SuppressWarnings("nls")
public abstract class InputDialog extends Dialog {

	/**
	 * Applied by the constructor; calling setSize before open overrides it, because createContents
	 * reads _widht and _height when it sizes the shell.
	 */
	public static final int DEFAULT_DIALOG_HEIGHT = 286;
	public static final int DEFAULT_DIALOG_WIDTH = 495;
	
	protected String _caption;
	protected String _buttonEnterCaption;
	protected Composite _compositeCaption;
	protected Composite _compositeCenter;
	protected Composite _compositeBottom;
	protected Label _labelCaption;
	protected Label _buttonEsc;
	protected Label _buttonEnter;
	protected Label _buttonExecute;
	protected int _widht;
	protected int _height;
	/**
	 * Returned by open after the shell is disposed; onEsc sets it to null and subclasses fill it
	 * in onEnter.
	 */
	protected Object _result;
	protected Shell _shell;
	
	/** Конструктор      
	 * @param parent 
	 * @param style  */
	public InputDialog(Shell parent, int style) {
		super(parent, style);
		setSize(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT);
	}
	
	/** Открытие модального диалогового окна для ввода данных; общий вид контролов,
	* а также обработка действий пользователя с ними вынесены в абстрактный класс {@link InputDialog},  
	* заполнение центральной части выполняют наследники.
	 * @param caption заголовок окна
	 * @param buttonEnterCaption надпись на кнопке подтверждения
	 * @return результат, установленный наследником; null после отмены  */
	public Object open(String caption, String buttonEnterCaption) {
		
		// Both captions must be stored before createContents, which reads them for the caption
		// label and the Enter label text.
		_buttonEnterCaption = buttonEnterCaption;
		_caption = caption;
		createContents();
		// Only the first child of the center gets focus and the key listener; if additionalInit
		// adds no children, Enter and Esc work only as mouse clicks on the bottom labels.
		Control[] childs = _compositeCenter.getChildren();
		if (childs.length>0) {
			Control control = childs[0];
			control.setFocus();
			control.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent event) {
					if ((event.keyCode == SWT.CR) || (event.keyCode == SWT.KEYPAD_CR))
						onEnter();
					else if (event.keyCode == SWT.ESC)
						onEsc();
				}
			});
		}
		_shell.open();
		_shell.layout();
		Display display = getParent().getDisplay();
		// This nested event loop keeps open from returning until something disposes the shell.
		while (!_shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return _result;
	}
	
	public void setSize(int width, int height) {
		_widht = width;
		_height = height;
	}
	
	/** Дополнительная инициализация виджетов наследником  */
	protected abstract void additionalInit();	
	
	protected abstract void onEnter();

	/**
	 * Only clears the result, so open returns null once the shell is disposed.
	 */
	protected void onEsc() {
		_result = null;
	}
	
	/** Создание всех виджетов на диалоговом окне   */
	protected void createContents() {
		
		// PRIMARY_MODAL blocks input to the parent shell while this one is open.
		_shell = new Shell(getParent(), SWT.PRIMARY_MODAL);
		_shell.setLayout(new FormLayout());
		_shell.setSize(_widht, _height);
		// Centers the shell on the display with integer division, e.g. width 1920 and _widht 495
		// give 960 - 247 = 713.
		int x = _shell.getDisplay().getBounds().width / 2 - _widht / 2;
		int y = _shell.getDisplay().getBounds().height / 2 - _height / 2;
		_shell.setLocation(x , y);
		
		_compositeCaption = new Composite(_shell, SWT.BORDER);
		_compositeCaption.setLayout(new FillLayout());
		FormData formData = new FormData();
		// The caption strip is a fixed 60 pixels tall at the top.
		formData.bottom = new FormAttachment(0, 60);
		formData.right = new FormAttachment(100, 0);
		formData.top = new FormAttachment(0, 0);
		formData.left = new FormAttachment(0, 0);
		_compositeCaption.setLayoutData(formData);
		
		_labelCaption = new Label(_compositeCaption, SWT.CENTER);
		_labelCaption.setFont(AGMStyledSWTForm.FONT_20B);
		_labelCaption.setBackground(AGMStyledSWTForm.COLOR_BLUE);
		_labelCaption.setText(_caption);
		
		_compositeCenter = new Composite(_shell, SWT.BORDER);
		_compositeCenter.setBackground(AGMStyledSWTForm.COLOR_BLUE);
		FormData formDataCenter = new FormData();
		formDataCenter.left = new FormAttachment(0, 0);
		formDataCenter.top = new FormAttachment(_compositeCaption, 0, SWT.BOTTOM);
		formDataCenter.right = new FormAttachment(100, 0);
		_compositeCenter.setLayoutData(formDataCenter);
		_compositeCenter.setLayout(new FormLayout());
		
		_compositeBottom = new Composite(_shell, SWT.BORDER);
		_compositeBottom.setLayout(new FillLayout());
		_compositeBottom.setBackground(AGMStyledSWTForm.COLOR_BLUE);
		// The center's bottom can only be attached once _compositeBottom exists, so it is set here
		// rather than with the other center edges.
		formDataCenter.bottom = new FormAttachment(_compositeBottom, 0, SWT.TOP);
		FormData formDataBottom = new FormData();
		// The bottom strip is a fixed 65 pixels tall at the bottom of the shell, and the center
		// stretches between the two strips.
		formDataBottom.top = new FormAttachment(100, -65);
		formDataBottom.left = new FormAttachment(0, 0);
		formDataBottom.right = new FormAttachment(100, 0);
		formDataBottom.bottom = new FormAttachment(100, 0);
		_compositeBottom.setLayoutData(formDataBottom);
				
		// FillLayout splits the bottom strip evenly in creation order, so Esc is on the left and
		// Enter on the right.
		_buttonEsc = new Label(_compositeBottom, SWT.CENTER | SWT.BORDER);
		_buttonEsc.setFont(AGMStyledSWTForm.FONT_16);
		_buttonEsc.setBackground(AGMStyledSWTForm.COLOR_DARK_BLUE);
		_buttonEsc.setText("Отмена\n(Esc)");
		_buttonEsc.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				onEsc();
			}
		});
		
		
		
		_buttonEnter = new Label(_compositeBottom, SWT.CENTER | SWT.BORDER);
		_buttonEnter.setFont(AGMStyledSWTForm.FONT_16);
		_buttonEnter.setBackground(AGMStyledSWTForm.COLOR_DARK_BLUE);
		_buttonEnter.setText(this._buttonEnterCaption + "\n(Enter)");
		_buttonEnter.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				onEnter();
			}
		});
		
		// Runs last so the subclass sees every composite already built and can add its widgets to
		// _compositeCenter.
		additionalInit();
	}	
}
