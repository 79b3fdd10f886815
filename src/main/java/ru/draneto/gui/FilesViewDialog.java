package ru.draneto.gui;

import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

import ru.draneto.core.utils.Utils;

/** Диалоговое окно, содержащее данные из нескольких файлов. 
* Данные из каждого файла помещаются в отдельную вкладку, заголовок которой берётся из ключа набора.
* @see TabFolder*/
public class FilesViewDialog extends Dialog {

	private TabFolder _tabFolder;	
	private String _title = ""; //$NON-NLS-1$
	/**
	 * Set nowhere in this class.
	 */
	protected Object _result;
	/** Набор данных: заголовок вкладки - путь к ресурсу, текст которого показывается во вкладке */	
	protected Map _files;
	
	public FilesViewDialog(Shell parentShell, Map files) {
		super(parentShell);
		_files = files;
	}

	/** Задание заголовка окна
	  * @param shell 
	  * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)  */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// The dialog always opens maximized, whatever size the parent would give it.
		shell.setMaximized(true);
		// open(title) can store null, which would leave the shell text unset.
		if (_title != null)
			shell.setText(_title);
	}

	protected void createButtonsForButtonBar(Composite parent) {

		// The only button is OK, so pressing it closes the dialog with that return code.
		createButton(parent, IDialogConstants.OK_ID, "OK", true); //$NON-NLS-1$
	}
	
	/** Создание всех виджетов диалогового окна  */
	protected Control createContents(Composite parent) {

		// The superclass builds the dialog area and button bar first; getDialogArea() is only
		// valid after this call.
		super.createContents(parent);
		Composite dialogArea = (Composite) getDialogArea();

		dialogArea.setLayout(new FillLayout());

		_tabFolder = new TabFolder(dialogArea, SWT.NONE);
		createItemsFromFiles() ;
		return dialogArea;
	}

	/** Открытие диалогового окна с заданным заголовком  */
	public int open(String title) {
		_title = title;
		return super.open();
	}

	/** Создание вкладок <code>TabItem</code> по данным из существующего набора
	  * @see TabItem  */
	protected void createItemsFromFiles() {
		// Tab order follows the map's key iteration order, so the '1'..'9' shortcuts depend on the
		// Map type the caller passes. Keys and values must be Strings or the casts below throw.
		Object[] tabCaptions = _files.keySet().toArray(); 

		for (int i = 0;  i<tabCaptions.length; ++i) {
			TabItem tabItem = new TabItem(_tabFolder, SWT.NONE);
			tabItem.setText((String) tabCaptions[i]);
			final Text text = new Text(_tabFolder, SWT.V_SCROLL | SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.READ_ONLY);
			text.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
			// клавиши '1'..'9' переключают на соответствующую вкладку
			text.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent event) {
					// '1' selects tab 0, so only the first nine tabs are reachable this way.
					if ((event.keyCode >= '1') && (event.keyCode<= '9')) {
						int itemIndex = event.keyCode - '1';
						if (itemIndex<_tabFolder.getItemCount()) {
							_tabFolder.setSelection(itemIndex);
							((Text)_tabFolder.getItem(itemIndex).getControl()).setFocus();
						}
					}
				}
			});
			tabItem.setControl(text);
			try {
				Utils.loadSystemResourceToWidget((String) _files.get(tabCaptions[i]), text);
			} catch (Exception e) {
				e.printStackTrace();	
				text.setText("Не удалось загрузить файл справки");
			}
		}
	}
	
	
}
