/*
 * Reads a table from an XML file and prints one cell, or a message when nothing matches; the flag
 * picks the single-table file or a search by attributes in a multi-table file.
 */
package ru.draneto.core.utils.table;

import java.util.HashMap;

public class TableTest {
	
	public static void main(String[] args) {
		// With false, only the multi-table branch runs.
		boolean sinleTable = false;
		
		try {
			if (sinleTable) {
				Table table = TableReader.read("./tmp/table.xml");
				
				Object value = table.getValue("L", "B");
				if (value == null) {
					System.out.println("В таблице нет значения с указанными параметрами");
					return;
				}
				
				System.out.println(value.toString());
			}
			else {
				// A table matches only if its attributes are exactly these two keys with equal
				// values.
				HashMap id = new HashMap();
				id.put("id", "test1");
				id.put("param", "some");
						
				Table table = TableReader.readById("./tmp/tables.xml", id);
				if (table != null) {
					Object value = table.getValue("K", "A");
					// Null here means row "K" or column "A" is missing, compared case-sensitively.
					if (value == null) {
						System.out.println("В таблице нет значения с указанными параметрами");
						return;
					}
					
					System.out.println(value.toString());
					
				}
				else System.out.println("В файле нет таблицы, определяемой указанным идентификатором");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
