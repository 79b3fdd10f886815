package ru.draneto.core.utils.table;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;

import ru.draneto.core.exceptions.ParameterMissException;

/**
 * Класс одиночной таблицы.
 */
public class Table {
	//Строковые описания
	public static final String ELEMENT_VALUE = "value"; //Слово ячейка
	public static final String ELEMENT_NAME = "name"; //Слово имя столбца
	
	/**
	 * Row names in file order; a row's position here times the column count gives the start of its
	 * cells in _data.
	 */
	protected ArrayList _rows; //Список имен строк
	protected ArrayList _columns; //Список имен столбцов
	/**
	 * Flat row-major list of per-cell attribute maps: cell (r, c) sits at index r * columns.size()
	 * + c.
	 */
	protected ArrayList _data; //Безразмерный(!) массив для данных
	protected HashMap _tableId; //Список аттрибутов таблицы
	
	/**
	 * Создание одиночной таблицы указанными данными.
	 * @param tableId Список аттрибутов таблицы.
	 * @param rows Список имен строк.
	 * @param columns Список имен столбцов.
	 * @param data Безразмерный(!) массив для данных.
	 */
	public Table(HashMap tableId, ArrayList rows, ArrayList columns, ArrayList data) {
		//Проверка соотвествия размеров данных размерам таблицы
		if (rows.size() * columns.size() != data.size()) {
			// Rejects any mismatch, e.g. 2 rows and 3 columns with 5 cells; an empty row or column
			// list needs an empty data list.
			throw new InvalidParameterException("Не верно заданы параметры таблицы");
		}
		
		//Присвоение полям значений
		_tableId = tableId;
		_rows = rows;
		_columns = columns;
		_data = data;
	}
	
	/**
	 * Получение значения ячейки по имени строки и столбца.
	 * @param row Имя строки.
	 * @param column Имя столбца.
	 * @return Значение ячейки.
	 * @throws ParameterMissException
	 */
	public Object getValue(String row, String column) throws ParameterMissException {
		//Проверка наличия указанных рядов и столбцов
		if (_rows.contains(row) && _columns.contains(column)) {			
			// Both start at 0, so if contains() matched but no case-insensitive match is found,
			// cell (0, 0) would be read.
			int rowNumber = 0, columnNumber = 0; //Переменные определения координат
			
			//Цикл определения позиции нужной строки
			for (int i = 0; i < _rows.size(); i++) {
				// Lookup ignores case, while the contains() check above is case-sensitive, so only
				// exact-case names get this far. A row without a name (null) is passed over.
				if (row.equalsIgnoreCase((String)(_rows.get(i)))) {
					rowNumber = i;
					break;
				}
			}
			
			//Цикл определения позиции нужного столбца
			for (int i = 0; i < _columns.size(); i++) {
				if (((String)(_columns.get(i))).equalsIgnoreCase(column)) {
					columnNumber = i;
					break;
				}
			}
			
			//Получение нужного аттрибута
			HashMap nessesaryMap = (HashMap)_data.get(rowNumber * _columns.size() + columnNumber);
			
			//Проверка наличия аттрибута ячейки
			if (!nessesaryMap.containsKey(ELEMENT_VALUE)) {
				// A cell present without a "value" attribute is an error, unlike an unknown row or
				// column, which gives null.
				throw new ParameterMissException("В строке '" + row + "' у столбца '" + column + "' " +
						"отсутствует атрибут '" + ELEMENT_VALUE + "'");
			}
			
			//Результат возвращения значения ячейки
			return nessesaryMap.get(ELEMENT_VALUE);
		}
		
		// Callers must treat null as "no such row or column", not as an empty cell.
		return null; //Результат при случае отсутствия указанных рядов или столбцов
	}	
	
	/**
	 * Получение аттрибутов таблицы.
	 * @return Список аттрибутов таблицы.
	 */
	public HashMap getTableId() {
		// Returns the stored map itself, so changes made by the caller are seen by this table.
		return _tableId;
	}
}
