package ru.draneto.core.utils.compiler.stepactions;

import java.util.List;

import ru.draneto.core.CPList;
import ru.draneto.core.CpParameters;
import ru.draneto.core.utils.compiler.Compiler;
import ru.draneto.core.utils.compiler.CompilerError;

/**
 * Базовый класс шага компиляции управляющей программы (УП)
 */
public abstract class StepActionBase {
	/**
	 * Both fields keep the references passed in; Example and the tests pass null for the compiler.
	 */
	protected Compiler _compiler;
	protected List _warnings;	// Предупреждения компиляции

	public StepActionBase(Compiler cmp, List warnings) {
		_compiler = cmp;
		_warnings = warnings;
	}

	/**
	 * Выполнение шага с контуром
	 * @return ошибка или null при успехе
	 */
	public abstract CompilerError execute(CPList outer, CpParameters params);

	/**
	 * Получить описание шага
	 */
	public abstract String getDescription();
}
