package ru.draneto.core.utils.compiler;

/**
 * Компилятор управляющей программы (УП), которому принадлежат шаги компиляции
 */
public class Compiler {
}
