package com.telrano.licaiwang168.tools;

public class SqlUtils {

	/**
	 * Builds an insert with one "?" per column, for execSQL with bind arguments; e.g.
	 * ("insert into ", "tb_message", {"name", "status"}) gives
	 * "insert into tb_message(name,status) values(?,?)".
	 */
	public static String createSqlInsert(String insert, String tableName, String[] columns) {
		StringBuilder names = new StringBuilder();
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				names.append(",");
				values.append(",");
			}
			names.append(columns[i]);
			values.append("?");
		}
		return insert + tableName + "(" + names + ") values(" + values + ")";
	}
}
