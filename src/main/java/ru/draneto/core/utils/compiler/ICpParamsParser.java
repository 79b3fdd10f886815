package ru.draneto.core.utils.compiler;

/**
 * Разборщик управляющей программы (УП), передаётся вызывающей программой
 */
public interface ICpParamsParser {
	/**
	 * @return имена параметров, которые требуются УП
	 */
	String[] getParamsNames();
}
