/*
 * Applies a percentage scale, a rotation and a flip about Y to a contour, in that order, from
 * parameter strings, skipping any that are neutral (100, 0 or false).
 */
package ru.draneto.core.utils.compiler.stepactions;

import java.util.List;

import ru.draneto.core.CPList;
import ru.draneto.core.CpParameters;
import ru.draneto.core.utils.compiler.CompilerError;

/**
 * Масштабирование, поворот и переворот контура
 */
public class ScaleRotateInverseAction extends StepActionBase {
	/**
	 * Конструктор
	 */
	public ScaleRotateInverseAction(ru.draneto.core.utils.compiler.Compiler cmp, List warnings) {
		super(cmp, warnings);
	}
	
	/**
	 * Выполнение операции с контуром
	 */
	@Override
	public CompilerError execute(CPList outer, CpParameters params) {
		// Параметры
		int scale = Integer.parseInt(params.getValue("RSI.Scale"));
		// Angle is given in tenths of a degree: 450 becomes 45 degrees before conversion to
		// radians.
		double rotateAngle = Double.parseDouble(params.getValue("RSI.RotationAngle"));
		// The Boolean(String) constructor yields true only for "true" in any case; anything else,
		// including null, means no flip.
		boolean inverse = new Boolean(params.getValue("RSI.Inverse"));
		
		// Масштабирование (масштаб задан в процентах)
		if (scale != 100) outer.scale(scale/100.0);
		
		// Поворот
		if (rotateAngle != 0.0) outer.rotate(Math.toRadians(rotateAngle/10.0), true);
		
		// Переворот
		if (inverse) outer.reverseByY();
		
		// Always returns null, so no error object comes back from this step.
		return null;
	}

	/**
	 * Получить описание 
	 */
	@Override
	public String getDescription() {
		return "Масштабирование, поворот, переворот контура";
	}

}
