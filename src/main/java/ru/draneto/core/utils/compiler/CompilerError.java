package ru.draneto.core.utils.compiler;

/**
 * Ошибка шага компиляции управляющей программы (УП)
 */
public class CompilerError {
}
