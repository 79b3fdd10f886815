package ru.draneto.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/** Класс, содержащий только составляющие (в плане оформления) AGM  */
@SuppressWarnings("nls")
public abstract class AGMStyledSWTForm extends SWTFormBase {
	
	/**
	 * Display.getCurrent() returns null off the UI thread, so this class must first be loaded on
	 * the thread that owns the Display or every constant below fails to initialise.
	 */
	public static final Color COLOR_DARK_BLUE = Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND);
	public static final Color COLOR_BLUE = Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT);
	public static final Color COLOR_WHITE = Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);
	public static final Color COLOR_BLACK = Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
	/**
	 * Colors built with new Color are owned by this class and are never disposed here; system
	 * colors above belong to the Display and must not be disposed.
	 */
	public static final Color COLOR_INACTIVE_STATE = new Color(Display.getCurrent(), 200, 120, 20);
	public static final Color COLOR_ACTIVE_MODE = new Color(Display.getCurrent(), 0, 200, 0);
	public static final Color COLOR_ACTIVE_STATE = new Color(Display.getCurrent(), 128, 190, 128);
	/**
	 * COLOR_CUT and COLOR_ERROR are separate objects with the same RGB, so changing one leaves the
	 * other as it is.
	 */
	public static final Color COLOR_CUT = new Color(Display.getCurrent(), 255, 30, 10);
	public static final Color COLOR_ERROR = new Color(Display.getCurrent(), 255, 30, 10);
	
	public static final Color COLOR_ACTIVE_HAND = new Color(Display.getCurrent(), 253, 77, 95);
	public static final Color COLOR_INACTIVE_HAND = Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
	public static final Color COLOR_RED = Display.getCurrent().getSystemColor(SWT.COLOR_RED);
	/**
	 * An empty face name is passed to every font below and leaves the choice of face to the
	 * platform; only size and style differ.
	 */
	public static final String DEFAULT_FONT_NAME = "";
/** font, нормальный шрифт 8 размером */
	public static final Font FONT_8 = new Font (Display.getCurrent(), DEFAULT_FONT_NAME, 8, SWT.NORMAL);	
/** font, нормальный шрифт 10 размером */
	public static final Font FONT_10 = new Font (Display.getCurrent(), DEFAULT_FONT_NAME, 10, SWT.NORMAL);
/** font, жирный шрифт 10 размером */
	public static final Font FONT_10B = new Font (Display.getCurrent(), DEFAULT_FONT_NAME, 10, SWT.BOLD);
/** font, нормальный шрифт 12 размером */
	public static final Font FONT_12 = new Font (Display.getCurrent(), DEFAULT_FONT_NAME, 12, SWT.NORMAL);
/** font, жирный шрифт 12 размером */
	public static final Font FONT_12B = new Font (Display.getCurrent(), DEFAULT_FONT_NAME, 12, SWT.BOLD);
/** font, нормальный шрифт 14 размером */
	public static final Font FONT_14 = new Font (Display.getCurrent(), DEFAULT_FONT_NAME, 14, SWT.NORMAL);
	/** font, жирный шрифт 14 размером */
	public static final Font FONT_14B = new Font (Display.getCurrent(), DEFAULT_FONT_NAME, 14, SWT.BOLD);
	/** font, нормальный шрифт 16 размером */
	public static final Font FONT_16 = new Font (Display.getCurrent(), DEFAULT_FONT_NAME, 16, SWT.NORMAL);
	/** font, жирный шрифт 16 размером */
	public static final Font FONT_16B = new Font (Display.getCurrent(), DEFAULT_FONT_NAME, 16, SWT.BOLD);
	/** font, нормальный шрифт 18 размером */
	public static final Font FONT_18 = new Font (Display.getCurrent(), DEFAULT_FONT_NAME, 18, SWT.NORMAL);
	/** font, жирный шрифт 18 размером */
	public static final Font FONT_18B = new Font (Display.getCurrent(), DEFAULT_FONT_NAME, 18, SWT.BOLD);
	/** font, жирный шрифт 20 размером */
	public static final Font FONT_20B = new Font (Display.getCurrent(), DEFAULT_FONT_NAME, 20, SWT.BOLD);
	/** font, нормальный шрифт 22 размером */
	public static final Font FONT_22 = new Font (Display.getCurrent(), DEFAULT_FONT_NAME, 22, SWT.NORMAL);

	/** Создание всех виджетов на окне  */
	@Override
	protected abstract void createContents();
}
