/*
 * Asks the user for values of the parameters named by the parser that the given CpParameters set
 * lacks, and returns that same set. open replaces a null set with a new one, builds the window,
 * and blocks in an event loop until the shell is disposed. createContents adds one label and text
 * row for each missing name. It also installs a display-wide KeyDown filter that is removed when
 * the shell is disposed. On Enter, displayOnKeyDown adds each text value to the set under its name
 * and closes the shell. On a NumberFormatException it shows an error and keeps the window open.
 */
package ru.draneto.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import ru.draneto.core.CpParameters;
import ru.draneto.core.utils.compiler.ICpParamsParser;

/** Диалоговое окно для установки параметров управляющей программы (УП), которых нет в переданном наборе.
 *@see ICpParamsParser */
@SuppressWarnings("nls")
public class LoadCPParametersDialog extends Dialog {

	/**
	 * The array fields are parallel and indexed by j, the position among missing parameters, not
	 * by the parser's index.
	 */
	protected Composite[] _paramComposites;
	protected Label[] _paramLabels;
	protected Text[] _paramTexts;
	protected String[] _paramNames;
	protected CpParameters _cpParams;
	protected ICpParamsParser _paramsParser;
	protected Object _result;
	protected Shell _shell;
	protected Composite _compositeTop;
	protected Label _labelCaption;
	protected Composite _compositeCenter;
	protected Composite _compositeBottom;
	protected Label _labelEsc;
	protected Label _labelEnter;
	
	/** Конструктор      
	 * @param parent 
	 * @param style */
	public LoadCPParametersDialog(Shell parent, int style) {
		super(parent, style);
	}
	
	/** Конструктор      
	 * @param parent 	  */
	public LoadCPParametersDialog(Shell parent) {
	  this(parent, 0);
	}
	
	/** Открытие модального диалогового окна с контролами, с помощью которых пользователь
	 * может указать значения недостающих параметров для УП.  
	 * @param cpParams 
	 * @param paramsParser 
	 * @return набор параметров УП (новый, если передан null)	  */
	public Object open(CpParameters cpParams, ICpParamsParser paramsParser){
		_paramsParser = paramsParser;
		_cpParams = cpParams;
		// With a new empty set, every name the parser reports gets a row.
		if (_cpParams == null)
			_cpParams = new CpParameters();
		createContents();
		_shell.open();
		_shell.layout();
		Display display = getParent().getDisplay();
		while (!_shell.isDisposed()) {
			if (!display.readAndDispatch()) display.sleep();
		}
		// The set is returned however the shell was closed, including any values added before a
		// failed Enter.
		return _cpParams;
	}

	/** Создание всех элементов диалогового окна.  */
	protected void createContents() {
		
		// This equals the number of rows the loop below creates only if every parameter already in
		// _cpParams is also among the parser's names.
		int paramsCount = _paramsParser.getParamsNames().length - _cpParams.size();
		_shell = new Shell(getParent(), SWT.PRIMARY_MODAL);
		// Each row adds 60 pixels, e.g. two missing parameters give a height of 150 + 120 = 270.
		_shell.setSize(400, 150 + paramsCount*60);
		_shell.setText("Параметры УП");
		_shell.setLayout(new FormLayout());
		
		final Display display = _shell.getDisplay();
		final Listener keyDownFilter = new Listener() {
			public void handleEvent( Event keyEvent ) {
			  displayOnKeyDown(keyEvent);
			}
		};
		// A display filter sees key presses wherever focus is, including inside the text fields,
		// so Enter is caught without per-widget listeners.
		display.addFilter( SWT.KeyDown, keyDownFilter);
		// фильтр нужен только пока открыто окно
		_shell.addListener(SWT.Dispose, new Listener() {
			public void handleEvent( Event event ) {
			  // Removing the filter on dispose stops it from reacting to keys after the window is
			  // gone.
			  display.removeFilter(SWT.KeyDown, keyDownFilter);
			}
		});
		
		_compositeTop = new Composite(_shell, SWT.BORDER);
		FormData formData = new FormData();
		formData.bottom = new FormAttachment(0, 50);
		formData.right = new FormAttachment(100, 0);
		formData.top = new FormAttachment(0, 0);
		formData.left = new FormAttachment(0, 0);
		_compositeTop.setLayoutData(formData);
		_compositeTop.setLayout(new FillLayout());
		
		_labelCaption = new Label(_compositeTop, SWT.CENTER);
		_labelCaption.setFont(AGMStyledSWTForm.FONT_16B);
		_labelCaption.setBackground(AGMStyledSWTForm.COLOR_DARK_BLUE);
		_labelCaption.setText("Установите параметры УП");
		_compositeCenter = new Composite(_shell, SWT.BORDER);
		FormData formDataCenter = new FormData();
		formDataCenter.top = new FormAttachment(0, 50);
		formDataCenter.left = new FormAttachment(0, 0);
		formDataCenter.bottom = new FormAttachment(100, -65);
		formDataCenter.right = new FormAttachment(100, 0);
		_compositeCenter.setLayoutData(formDataCenter);
		_compositeCenter.setLayout(new FormLayout());
		_compositeCenter.setBackground(AGMStyledSWTForm.COLOR_BLUE);
		
		_compositeBottom = new Composite(_shell, SWT.BORDER);
		FormData formDataBottom = new FormData();
		formDataBottom.bottom = new FormAttachment(100, 0);
		formDataBottom.top = new FormAttachment(100, -65);
		formDataBottom.right = new FormAttachment(100, 0);
		formDataBottom.left = new FormAttachment(0, 0);
		_compositeBottom.setLayoutData(formDataBottom);
		_compositeBottom.setLayout(new FillLayout());
				
		_labelEsc = new Label(_compositeBottom, SWT.CENTER | SWT.BORDER);
		_labelEsc.setFont(AGMStyledSWTForm.FONT_16B);
		_labelEsc.setBackground(AGMStyledSWTForm.COLOR_DARK_BLUE);
		_labelEsc.setText("Отмена\n(Esc)");
		_labelEnter = new Label(_compositeBottom, SWT.CENTER | SWT.BORDER);
		_labelEnter.setFont(AGMStyledSWTForm.FONT_16B);
		_labelEnter.setBackground(AGMStyledSWTForm.COLOR_DARK_BLUE);
		_labelEnter.setText("Принять\n(Enter)");
		
		_paramComposites = new Composite[paramsCount];
		_paramLabels = new Label[paramsCount];
		_paramTexts = new Text[paramsCount];
		_paramNames = new String[paramsCount];
		// These are percentages of the center's height, computed in integer arithmetic, e.g. two
		// rows give 100/11 = 9 gap and 36 height, so rows span 10..46 and 55..91.
		int betweenWidgetPercentage = Math.round(100/(paramsCount * 5 + 1));
		int widgetHeightPercentage = betweenWidgetPercentage*4;
		// i walks all parser names while j advances only for names missing from _cpParams.
		for (int i=0,j=0; i<_paramsParser.getParamsNames().length; ++i)
			if (!_cpParams.hasParam(_paramsParser.getParamsNames()[i])) {
				
				_paramNames[j] = _paramsParser.getParamsNames()[i];
				_paramComposites[j] = new Composite(_compositeCenter, SWT.BORDER);
				FormData formDataParam = new FormData();
				formDataParam.top = new FormAttachment(10 + j*(widgetHeightPercentage+betweenWidgetPercentage), 0);
				formDataParam.right = new FormAttachment(90, 0);
				formDataParam.left = new FormAttachment(10, 0);
				formDataParam.bottom = new FormAttachment(10 + j*(widgetHeightPercentage+betweenWidgetPercentage) +
						widgetHeightPercentage, 0);
				_paramComposites[j].setLayoutData(formDataParam);
				_paramComposites[j].setLayout(new FillLayout());
				
				_paramLabels[j] = new Label(_paramComposites[j], SWT.CENTER);
				_paramLabels[j].setAlignment(SWT.CENTER);
				_paramLabels[j].setBackground(AGMStyledSWTForm.COLOR_DARK_BLUE);
				_paramLabels[j].setFont(AGMStyledSWTForm.FONT_14);
				_paramLabels[j].setText(_cpParams.getDescription(_paramsParser.getParamsNames()[i]));
				
				_paramTexts[j] = new Text(_paramComposites[j], SWT.BORDER);
				_paramTexts[j].setFont(AGMStyledSWTForm.FONT_14);
				++j;
			}
	}

	protected void displayOnKeyDown( Event keyEvent) {
		// Enter is accepted alone or with Ctrl only; any other modifier combination is ignored.
		if ((keyEvent.keyCode == SWT.CR) || (keyEvent.keyCode == SWT.KEYPAD_CR))
			if (keyEvent.stateMask == 0 || keyEvent.stateMask == SWT.CTRL) {
				System.out.println("LoadCPParametersDialog.displayOnKeyDown 'enter'");
				// Values are added in row order, so a failure at a later row leaves the earlier
				// rows already added to _cpParams.
				for (int i=0; i< _paramNames.length; ++i) {
					try {
						_cpParams.add(_paramNames[i],
								_paramTexts[i].getText(), _cpParams.getDescription(_paramNames[i]));
						System.out.println(i + " iteration (put)");
					} catch (NumberFormatException e) {
						e.printStackTrace();
						SWTFormBase.showError("Не корректно задан(ы) параметр(ы) УП");
						// Returns without closing so the user can correct the values and press
						// Enter again.
						return;
					}
				}
				// Closing disposes the shell, which ends the loop in open and triggers removal of
				// the key filter.
				_shell.close();
			}
	}
	
}
