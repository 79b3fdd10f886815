/*
 * Shows a modal list of external programs read from an XML index file and starts the selected one
 * when Enter is pressed. open first calls readUtilsFromFile, which fills a description-to-path map
 * and an ordered description list. Only if that returns null does it build the window, in which
 * loadUtilsList copies the descriptions into the list widget, and then it runs the event loop
 * until the shell is disposed. Key presses on the list go to listOnKeyPressed, which looks up the
 * selected description in the map, runs its path and reports a launch failure in the red message
 * label.
 */
package ru.draneto.gui;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * форма, позволяет загружать полезные утилиты
 *
 */
public class LoadUtilsDialog extends Dialog {

	/**
	 * Expected file shape: a root holding a "utils" element whose children each carry a path and a
	 * description attribute; the children's own element name is never checked.
	 */
	public static final String ATTRIBUTE_DESCRIPTION = "description";
	public static final String ATTRIBUTE_PATH = "path";
	public static final String ELEMENT_UTILS = "utils";

	protected Label _labelCaption, _labelMessage, _labelLoad, _labelESC;
	/**
	 * компонент <code>List</code> - список файлов утилит
	 */
	protected List _list;
	/**
	 * имя индексного файла для утилит
	 */
	protected String _utilsIndexFileName;
	/**
	 * отображение имя-файл индексного файла для утилит
	 */
	protected HashMap _utilsNamesMap;
	/**
	 * список доступных имен для утилит
	 */
	protected ArrayList _utilsNames;
	protected Composite  _compositeTop, _compositeCenter, _compositeBottom;

	/**
	 * Returned by open once the shell is disposed; this class never assigns it.
	 */
	protected Object _result;
	protected Shell _shell;

	/**
	 * основной конструктор
	 * @param parent - родительский объект
	 * @param style - стиль диалога
	 * @param utilsIndexFileName - индексный файл для утилит
	 */
	public LoadUtilsDialog(Shell parent, int style, String utilsIndexFileName) {
		super(parent, style);
		_utilsIndexFileName = utilsIndexFileName;
	}

	/**
	 * основной конструктор
	 * @param parent - родительский объект
	 * @param utilsIndexFileName - индексный файл для утилит
	 */
	public LoadUtilsDialog(Shell parent, String utilsIndexFileName) {
		this(parent, 0, utilsIndexFileName);
	}

	/**
	 * открыть диалог
	 * @return <code>null</code> при успешном открытии и сообщение об ошибки при неудачном
	 */
	public Object open() {
		String res;

		// A non-null String here is an error message, so the caller gets it back and the window is
		// never built.
		if ((res = readUtilsFromFile()) != null) {
			return res;
		}
		createContents();
		_shell.open();
		_shell.layout();
		Display display = getParent().getDisplay();
		while (!_shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return _result;
	}

	/**
	 * загрузить имена утилит из XML индексного файла
	 */
	protected String readUtilsFromFile() {

		FileInputStream xmlStream;
		// Fresh collections on every read, so calling open twice does not duplicate entries.
		_utilsNamesMap = new HashMap();
		_utilsNames = new ArrayList();

		try {
			xmlStream = new FileInputStream(_utilsIndexFileName);
		} catch (FileNotFoundException e) {
			return "отсутствует или поврежден индесный файл утилит";
		}

		SAXBuilder builder = new SAXBuilder();
		Document document = new Document();
		try {
			// The parsed document replaces the empty placeholder made just above.
			document = builder.build(xmlStream);
		} catch (JDOMException e) {
			e.printStackTrace();
			return "структура индесного файла утилит повреждена";
		} catch (IOException e) {
			e.printStackTrace();
			return "ошибка ввода/вывода при чтении индексного файла утилит";
		}

		Element root = document.getRootElement();
		// A root without a "utils" child, like an entry without its attributes, is a damaged file.
		Element utils = root.getChild(ELEMENT_UTILS);
		if (utils == null) {
			return "структура индесного файла утилит повреждена";
		}
		java.util.List utilsList = utils.getChildren();

		// Children are read in file order, which becomes the order of the list on screen. One
		// entry missing either attribute aborts the whole read, even after earlier entries were
		// stored.
		for (int i = 0; i < utilsList.size(); i++) {
			Element utilListElement = ((Element) utilsList.get(i));
			if (utilListElement.getAttribute(ATTRIBUTE_PATH) == null
					|| utilListElement.getAttribute(ATTRIBUTE_DESCRIPTION) == null) {
				return "структура индесного файла утилит повреждена";
			}
			String description = utilListElement
					.getAttribute(ATTRIBUTE_DESCRIPTION).getValue();
			String path = utilListElement.getAttribute(ATTRIBUTE_PATH)
					.getValue();
			// With duplicate descriptions the map keeps the last path while the list gets two
			// rows, so both rows launch that last path.
			_utilsNamesMap.put(description, path);
			_utilsNames.add(description);
		}

		return null;
	}

	/**
	 * заполнить список имен утилит
	 *
	 */
	protected void loadUtilsList() {
		// Row positions in the widget match indexes in _utilsNames, though lookups later go by
		// description text.
		for (int i = 0; i < _utilsNames.size(); i++) {
			_list.add((String) _utilsNames.get(i));
		}
	}

	/**
	 * проинициализировать окно
	 */
	protected void createContents() {

		int widht = 400, height = 500;

		// APPLICATION_MODAL blocks input to the application's other windows while the dialog is
		// open.
		_shell = new Shell(getParent(), SWT.APPLICATION_MODAL);
		_shell.setLayout(new FormLayout());
		_shell.setSize(widht, height);
		// Centres over the parent: a 400x500 dialog over an 800x600 parent at (100, 100) lands at
		// (300, 150).
		Rectangle parentBounds = _shell.getParent().getBounds();
		_shell.setLocation(parentBounds.x + parentBounds.width / 2 - widht / 2,
				parentBounds.y + parentBounds.height / 2 - height / 2);

		_compositeTop = new Composite (_shell, SWT.BORDER);
		FormData formData = new FormData();
		// Top strip is a fixed 60 pixels high and spans the full width.
		formData.bottom = new FormAttachment(0, 60);
		formData.top = new FormAttachment(0, 0);
		formData.right = new FormAttachment(100, 0);
		formData.left = new FormAttachment(0, 0);
		_compositeTop.setLayoutData(formData);
		_compositeTop.setLayout(new FillLayout());

		_labelCaption = new Label(_compositeTop, SWT.CENTER);
		_labelCaption.setFont(AGMStyledSWTForm.FONT_20B);
		_labelCaption.setBackground(AGMStyledSWTForm.COLOR_BLUE);
		_labelCaption.setText("Утилиты");

		_compositeCenter = new Composite (_shell, SWT.BORDER);
		FormData formDataCenter = new FormData();
		// The centre panel fills the space between the top strip and the bottom strip.
		formDataCenter.top = new FormAttachment(_compositeTop, 0, SWT.BOTTOM);
		formDataCenter.right = new FormAttachment(100, 0);
		formDataCenter.left = new FormAttachment(0, 0);
		_compositeCenter.setLayoutData(formDataCenter);
		_compositeCenter.setLayout(new FormLayout());
		_compositeCenter.setBackground(AGMStyledSWTForm.COLOR_BLUE);

		_compositeBottom = new Composite (_shell, SWT.BORDER);
		// This attachment is set only after _compositeBottom exists, because a FormAttachment
		// needs the control it refers to.
		formDataCenter.bottom = new FormAttachment(_compositeBottom, 0,
				SWT.TOP);

		_labelMessage = new Label(_compositeCenter, SWT.NONE);
		FormData formDataMessage = new FormData();
		// The message label takes the bottom 49 pixels of the centre panel (offsets -54 to -5).
		// The list stops at -59, leaving a 5-pixel gap above the label.
		formDataMessage.top = new FormAttachment(100, -54);
		formDataMessage.right = new FormAttachment(100, -5);
		formDataMessage.left = new FormAttachment(0, 5);
		formDataMessage.bottom = new FormAttachment(100, -5);
		_labelMessage.setLayoutData(formDataMessage);
		_labelMessage.setForeground(AGMStyledSWTForm.COLOR_RED);
		_labelMessage.setFont(AGMStyledSWTForm.FONT_14);
		_labelMessage.setBackground(AGMStyledSWTForm.COLOR_BLUE);

		// All keyboard handling is on this list; the caption and button labels have no listeners.
		_list = new List(_compositeCenter, SWT.BORDER);
		_list.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				listOnKeyPressed(event);
			}
		});
		_list.setFont(AGMStyledSWTForm.FONT_16);
		FormData formDataList = new FormData();
		formDataList.bottom = new FormAttachment(100, -59);
		formDataList.right = new FormAttachment(100, -5);
		formDataList.top = new FormAttachment(0, 5);
		formDataList.left = new FormAttachment(0, 5);
		_list.setLayoutData(formDataList);

		// Must run after _list exists and after readUtilsFromFile has filled _utilsNames.
		loadUtilsList();

		FormData formDataBottom = new FormData();
		formDataBottom.bottom = new FormAttachment(100, 0);
		// Bottom strip is a fixed 65 pixels tall, pinned to the shell's bottom edge.
		formDataBottom.top = new FormAttachment(100, -65);
		formDataBottom.right = new FormAttachment(100, 0);
		formDataBottom.left = new FormAttachment(0, 0);
		_compositeBottom.setLayoutData(formDataBottom);
		_compositeBottom.setLayout(new FillLayout());
		_compositeBottom.setBackground(AGMStyledSWTForm.COLOR_BLUE);

		// FillLayout splits the bottom strip into equal parts in creation order, so the Esc hint
		// sits left of the Load hint.
		_labelESC = new Label(_compositeBottom, SWT.CENTER | SWT.BORDER);
		_labelESC.setFont(AGMStyledSWTForm.FONT_16B);
		_labelESC.setBackground(AGMStyledSWTForm.COLOR_DARK_BLUE);
		_labelESC.setText("Отмена\n(Esc)");

		_labelLoad = new Label(_compositeBottom, SWT.CENTER | SWT.BORDER);
		_labelLoad.setFont(AGMStyledSWTForm.FONT_16B);
		_labelLoad.setBackground(AGMStyledSWTForm.COLOR_DARK_BLUE);
		_labelLoad.setText("Загрузить\n(Enter)");

		// Selecting the first row lets Enter launch it at once; an empty index file leaves nothing
		// selected.
		if (_list.getItemCount() > 0) {
			_list.select(0);
		}
	}

	/**
	 * загрузить утилиту по нажатию '[Enter]', стереть текст сообщения
	 * при перемещении по списку
	 * @param event - параметры события
	 */
	protected void listOnKeyPressed(KeyEvent event) {

		// stateMask must be 0, so Enter held with Ctrl, Shift or Alt does nothing.
		if (((event.keyCode == SWT.CR)
				|| (event.keyCode == SWT.KEYPAD_CR)) && event.stateMask == 0) {
			// getSelectionIndex is -1 when no row is selected, so that case is skipped.
			if (_list.getItemCount() > 0 && _list.getSelectionIndex() >= 0) {
				Runtime runtime = Runtime.getRuntime();
				// The path is found by the visible description text, not by row index.
				String utilPath = (String) _utilsNamesMap.get(_list
						.getItem(_list.getSelectionIndex()));
				String utilName = _list.getItem(_list.getSelectionIndex());
				try {
					// The path is the program itself, spaces included, with no arguments. The
					// dialog stays open after starting it.
					runtime.exec(new String[] { utilPath });
				} catch (IOException e) {
					// A failed launch only sets the message label; the dialog stays open so
					// another entry can be picked.
					_labelMessage.setText("файл утилиты '" + utilName
							+ "'\nотсутствует или поврежден");
				}
			}
		} else {
			// Moving through the list with the arrow keys clears any earlier failure message.
			if ((event.keyCode == SWT.ARROW_DOWN)
					|| (event.keyCode == SWT.ARROW_UP)) {
				_labelMessage.setText("");
			}

		}
	}
}
