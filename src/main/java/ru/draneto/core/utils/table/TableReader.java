package ru.draneto.core.utils.table;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import ru.draneto.core.exceptions.ParameterMissException;

/**
 * Работа с XML-файлом таблиц.
 */
public class TableReader {
	//Строковые описания из настроек XML-файла
	public static final String ELEMENT_TABLE = "table"; //Описание таблицы
	/**
	 * Root element of a file holding several <table> elements, each picked out by its attributes.
	 */
	public static final String ELEMENT_TABLES = "tables"; //Описание множественной таблицы
	public static final String ELEMENT_ROW = "row"; //Описание строки таблицы
	public static final String ELEMENT_COLUMN = "column"; //Описание столбца таблицы
	
	/**
	 * Компоновка одиночной таблицы по ее элементу XML-файла.
	 * @param elementTable Родительских элемент XML-файла (к примеру, один <table>-тег)
	 * @return Полученная таблица.
	 * @throws XmlFileIsNotSingleTableException Ошибка указания не на таблицу.
	 * @throws WrongColumnsCountException Размер таблицы не совпадает с указанным количеством столбцов.
	 * @throws ParameterMissException Отсутствие необходимого параметра.
	 * @throws WrongColumnNameException Ошибаки данных о столбцах в разных строках.
	 */
	protected static Table readTableFromElement(Element elementTable) 
	throws XmlFileIsNotSingleTableException, WrongColumnsCountException, ParameterMissException, 
		WrongColumnNameException 
	{
		//Данные об аттрибутах таблицы
		List tableAttributesList = elementTable.getAttributes();
		// Every table attribute goes in, so findElementById-style matching uses all of them.
		HashMap tableId = new HashMap();
		
		//Заполнение данных об аттрибутах таблицы
		for (int i = 0; i < tableAttributesList.size(); i++) {
			String attributeName = ((Attribute)(tableAttributesList.get(i))).getName();
			Object attributeValue = ((Attribute)(tableAttributesList.get(i))).getValue();
			
			tableId.put(attributeName, attributeValue);
		}
		
		//Данные о строках, столбцах, ячейках и их данных
		ArrayList rows = new ArrayList();
		ArrayList columns = new ArrayList();
		ArrayList data = new ArrayList();
		
		int columnsCount = 0; //Количество столбцов
		
		// All children must be <row> elements; any other child fails the whole table.
		List rowsList = elementTable.getChildren(); //Элементы строк таблицы
		int rowsCount = rowsList.size(); //Количество строк таблицы
		
		//Цикл получения рядов
		for(int i = 0; i < rowsCount; i++)
		{
			Element row = (Element)(rowsList.get(i));
			
			//Проверка элемента ряда на то, действительно ли это ряд
			if (!row.getName().equalsIgnoreCase(ELEMENT_ROW)) {
				throw new XmlFileIsNotSingleTableException("Элемент '" + elementTable.getName() + "' не является " +
							"элементом одиночной таблицы");
			}
			
			//Получение имени строки
			String rowName = row.getAttributeValue(Table.ELEMENT_NAME);
			// A row without a name attribute adds null, and getValue cannot find it by name.
			rows.add(rowName);
			
			//Получение столбцов строки
			List columnsList = row.getChildren(); //Элементы столбцов
			
			//Если это не первая строка - проверка на совпадение размеров таблицы
			if (columnsCount != 0 && columnsList.size() != columnsCount) {
				throw new WrongColumnsCountException("Число столбцов не совпадает с размером таблицы " +
							"в строке '" + rowName + "'");
			}
			
			// The width of the previous row becomes the reference for the next one.
			columnsCount = columnsList.size();
			
			//Цикл получения столбцов строки
			for (int j = 0; j < columnsList.size(); j++) {
				Element column = (Element)(columnsList.get(j));
				
				//Проверка элемента столбца
				if (!column.getName().equalsIgnoreCase(ELEMENT_COLUMN)) {
					throw new XmlFileIsNotSingleTableException("Элемент '" + elementTable.getName() + "' не является " +
								"элементом одиночной таблицы");
				}
				
				//Получение имени столбца
				String columnName = column.getAttributeValue(Table.ELEMENT_NAME);
				// A missing column name is fatal because later rows are matched against the first
				// row's names by position.
				if (columnName == null) {
					throw new ParameterMissException("В строке '" + rowName + "' у " + (j + 1) + " столбца " + 
							" отсутствует атрибут '" + Table.ELEMENT_NAME + "'");
				}
				
				//Проверка на верность указания имен столбцов
				if (i > 0) { //Не первой строки
					// Column names must repeat in the same order in every row; comparison ignores
					// case.
					if (columns.size() != 0 && !((String)(columns.get(j))).equalsIgnoreCase(columnName)) {
						throw new WrongColumnNameException("Не верно задано имя столбца '" + columnName +
								"' в строке '" + rowName + "'");
					}
				}
				else { //Только для первой строки
					// Column names come only from the first row, so it fixes the table's column
					// order.
					columns.add(columnName);
				}
				
				//Получение списка аттрибутов ячейки
				List columnAttributesList = column.getAttributes();
				HashMap columnAttributes = new HashMap();
				
				//Получение аттрибутов ячейки
				for (int k = 0; k < columnAttributesList.size(); k++) {
					String attributeName = ((Attribute)(columnAttributesList.get(k))).getName();
					Object attributeValue = ((Attribute)(columnAttributesList.get(k))).getValue();
					
					// Attribute values are stored as strings; getValue returns the "value"
					// attribute without conversion.
					columnAttributes.put(attributeName, attributeValue);
				}
				
				//Добавление аттрибутов ячейки
				data.add(columnAttributes);
			}
		}
		
		// The Table constructor checks rows * columns == cells, which the width check above
		// normally guarantees.
		return new Table(tableId, rows, columns, data);
	}

	/**
	 * Нахождение дочернего элемента из списка по указанным аттрибутам.
	 * @param elements Список элементов.
	 * @param id Список аттрибутов к поиску.
	 * @return Найденный элемент.
	 */
	protected static Element findElementById(List elements, HashMap id) {
		// Reset to true for each candidate whose attribute count matches, so an earlier mismatch
		// does not carry over.
		boolean isEquals = true; //Признак нахождения нужного элемента
		
		//Цикл поиска
		for (int i = 0; i < elements.size(); i++) {
			// Children that are not Elements are skipped.
			if (elements.get(i) instanceof Element) {
				Element element = (Element)(elements.get(i));
				List attributes = element.getAttributes();
				
				//Проверка на совпадение размеров аттрибутов
				if (attributes.size() == id.size()) {
					isEquals = true;
					
					//Цикл проверки аттрибутов
					for (int j = 0; j < attributes.size(); j++) {
						String attributeName = ((Attribute)(attributes.get(j))).getName();
						Object attributeValue = ((Attribute)(attributes.get(j))).getValue();
						
						if (id.containsKey(attributeName)) {
							// Values are compared with equals, so id values must be Strings to
							// match attribute text; case matters here.
							if (!(id.get(attributeName).equals(attributeValue))) {
								isEquals = false;
							}
						}
						else {
							isEquals = false;
						}
					}
					
					//Возвращение в случае нахождения нужного
					if (isEquals) {
						// The first matching element in document order wins; later duplicates are
						// ignored.
						return element;
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Получение таблицы из одиночного XML-файла таблицы.
	 * @param xmlFileName Имя XML-файла.
	 * @return Полученная таблица.
	 * @throws XmlFileIsNotSingleTableException Ошибка указания не на таблицу.
	 * @throws WrongColumnNameException Ошибаки данных о столбцах в разных строках.
	 * @throws WrongColumnsCountException Размер таблицы не совпадает с указанным количеством столбцов.
	 * @throws JDOMException
	 * @throws IOException
	 * @throws ParameterMissException Отсутствие необходимого параметра.
	 */
	public static Table read(String xmlFileName) 
	throws XmlFileIsNotSingleTableException, WrongColumnNameException, WrongColumnsCountException, 
		JDOMException, IOException, ParameterMissException 
	{
		FileInputStream xml = new FileInputStream(xmlFileName); //Создание потока данных xml файла
		SAXBuilder in = new SAXBuilder(); //Создаем экземпляр класса для работы с XML-файлом
		//Запрет подгрузки внешних сущностей
		in.setFeature("http://xml.org/sax/features/external-general-entities", false);
		in.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document document = new Document(); //Изначальное пустое значение XML-документа
		
		//Алгоритм получения либой таблицы
		document = in.build(xml); //В документе находится элемент <table>
		Element elementTable = document.getRootElement();
		
		// The root must be a single <table>; a <tables> file must be read with readById instead.
		if (!elementTable.getName().equalsIgnoreCase(ELEMENT_TABLE)) {
			throw new XmlFileIsNotSingleTableException("Файл '" + xmlFileName + "' не является файлом одиночной таблицы");
		}
		
		return readTableFromElement(elementTable);
	}
	
	/**
	 * Получение одной таблицы из XML-файла, в котором содержатся несколько таблиц.
	 * @param xmlFileName Имя XML-файла.
	 * @param id Искомые аттрибуты таблицы.
	 * @return Полученная таблица,
	 * @throws IOException
	 * @throws XmlFileIsNotMultiTableException Ошибка указания не на множественную таблицу.
	 * @throws XmlFileIsNotSingleTableException Ошибка указания не на таблицу.
	 * @throws WrongColumnsCountException Размер таблицы не совпадает с указанным количеством столбцов.
	 * @throws ParameterMissException Отсутствие необходимого параметра.
	 * @throws WrongColumnNameException Ошибаки данных о столбцах в разных строках.
	 * @throws JDOMException
	 */
	public static Table readById(String xmlFileName, HashMap id) 
	throws IOException, XmlFileIsNotMultiTableException, XmlFileIsNotSingleTableException, 
		WrongColumnsCountException, ParameterMissException, WrongColumnNameException, JDOMException 
	{
		FileInputStream xml = new FileInputStream(xmlFileName); //Создание потока данных xml файла
		SAXBuilder in = new SAXBuilder(); //Создаем экземпляр класса для работы с XML-файлом
		//Запрет подгрузки внешних сущностей
		in.setFeature("http://xml.org/sax/features/external-general-entities", false);
		in.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document document = new Document(); //Изначальное пустое значение XML-документа		
		
		//Алгоритм нахождения таблицы по ее аттрибутам по ключам
		document = in.build(xml); //В документе находится элемент <tables>
		Element elementTables = document.getRootElement();
		
		// The root must be <tables>; a single <table> file must be read with read instead.
		if (!elementTables.getName().equalsIgnoreCase(ELEMENT_TABLES)) {
			throw new XmlFileIsNotMultiTableException("Файл '" + xmlFileName + "' не является файлом множественной таблицы");
		}
		
		Element elementTableById = findElementById(elementTables.getChildren(), id);
		
		if (elementTableById == null) {
			// No match gives null rather than an exception, so callers must check for it.
			return null;
		}
		
		return readTableFromElement(elementTableById);
	}
}
