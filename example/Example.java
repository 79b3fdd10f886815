/*
 * Asks for a program name in an SWT dialog, then for the scale and rotation angle through a parser
 * that lists the two parameter names, and stops if either dialog is cancelled. It builds a
 * 100-unit square, transforms it in place with ScaleRotateInverseAction, then prints the name and
 * each corner.
 */
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import ru.draneto.core.CPList;
import ru.draneto.core.CpParameters;
import ru.draneto.core.Point;
import ru.draneto.core.utils.compiler.ICpParamsParser;
import ru.draneto.core.utils.compiler.stepactions.ScaleRotateInverseAction;
import ru.draneto.gui.LoadCPParametersDialog;
import ru.draneto.gui.StringInputDialog;

/**
 * Пример вызывающей программы: имя УП, её параметры, масштабирование и поворот квадрата
 */
public class Example {

	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);

		String name = (String) new StringInputDialog(shell, SWT.NONE).open("Имя УП", "Принять");
		if (name == null) {
			return;
		}

		ICpParamsParser parser = new ICpParamsParser() {
			public String[] getParamsNames() {
				return new String[] { "RSI.Scale", "RSI.RotationAngle" };
			}
		};
		CpParameters params = (CpParameters) new LoadCPParametersDialog(shell).open(new CpParameters(), parser);
		// The dialog starts from an empty CpParameters, so fewer stored values than the two
		// requested names means nothing was accepted.
		if (params.size() < parser.getParamsNames().length) {
			return;		// отмена (Esc)
		}

		CPList square = new CPList();
		square.add(new Point(0, 0));
		square.add(new Point(100, 0));
		square.add(new Point(100, 100));
		square.add(new Point(0, 100));
		// With scale 200 and angle 900, as in ScaleRotateInverseActionTest, the corner (100, 0)
		// ends at (0, 200).
		new ScaleRotateInverseAction(null, new ArrayList()).execute(square, params);

		System.out.println(name);
		for (Point point : square) {
			System.out.println(point.x + " " + point.y);
		}
		display.dispose();
	}
}
