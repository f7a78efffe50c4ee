/*
 * Defines the local SQLite schema of user, message and notice tables; message and notice both hold
 * a unique message_id. onCreate builds all three tables for a fresh database, and onUpgrade runs
 * steps chosen by the target version. The shorter constructors default to no cursor factory and to
 * DataHelper.DB_VERSION. The helper methods rename or add varchar columns and print any SQL error
 * instead of throwing it.
 */
package com.telrano.licaiwang168.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telrano.licaiwang168.util.Logg;

/**
 * 建表类
 * 
 */
public class SqliteHelper extends SQLiteOpenHelper {

	private final String TAG = getClass().getSimpleName();// 当前类名

	// 建表
	private static final String TABLE_USER = "CREATE TABLE IF NOT EXISTS "
			+ DataHelper.TB_USER
			+ "(id integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ "username varchar,pwd varchar,userid varchar,addtime varchar)";
	/**
	 * The UNIQUE message_id makes a second row with the same id conflict on insert.
	 */
	private static final String TABLE_MESSAGE = "CREATE TABLE IF NOT EXISTS "
			+ DataHelper.TB_MESSAGE
			+ "(id integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ "message_id integer UNIQUE,name varchar,status varchar,contents varchar,addtime varchar,userid varchar)";
	private static final String TABLE_NOTICE = "CREATE TABLE IF NOT EXISTS "
			+ DataHelper.TB_NOTICE
			+ "(id integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ "message_id integer UNIQUE,name varchar,status varchar,contents varchar,addtime varchar,userid varchar,url varchar)";

	public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public SqliteHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public SqliteHelper(Context context, String name) {
		this(context, name, null, DataHelper.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "onCreate");
		// Every statement uses IF NOT EXISTS, so running one against an existing table does
		// nothing.
		db.execSQL(TABLE_MESSAGE);
		db.execSQL(TABLE_NOTICE);
		db.execSQL(TABLE_USER);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only newVersion picks the step: an upgrade to 2 creates the user table, while an upgrade
		// from 1 to 3 lands on case 3 and runs nothing.
		switch (newVersion) {
		case 2:
			Logg.d(TAG,"第2版本");
			db.execSQL(TABLE_USER);
			break;
		case 3:
			break;
		}
		Log.e(TAG, "onUpgrade");
	}

	/**
	 * 更新表的字段
	 * 
	 * @param db
	 *            数据库
	 * @param tableName
	 *            表名
	 * @param oldColumn
	 *            旧字段名
	 * @param newColumn
	 *            新字段名
	 * @param typeColumn
	 *            字段的属性
	 */
	public void updateColumn(SQLiteDatabase db, String tableName,
			String oldColumn, String newColumn, String typeColumn) {
		try {
			// A failure such as a missing column is printed and swallowed, so the caller cannot
			// tell whether the rename happened.
			db.execSQL("ALTER TABLE " + tableName + " RENAME COLUMN " + oldColumn
					+ " TO " + newColumn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加表的字段(默认为varchar)
	 * 
	 * @param db
	 *            数据库
	 * @param tableName
	 *            表名
	 * @param newColumn
	 *            新字段
	 */
	public void addColumn(SQLiteDatabase db, String tableName, String newColumn) {
		try {
			// The new column is always typed varchar, and adding a column that already exists
			// fails silently in the catch below.
			db.execSQL("ALTER TABLE " + tableName + " add " + newColumn
					+ " varchar");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
