/*
 * Opens a writable SQLite database when constructed and offers raw statement execution, raw
 * queries and table updates over that one connection.
 */
package com.telrano.licaiwang168.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrano.licaiwang168.util.Logg;

public class DataHelper {
    private static String tag = "DataHelper";
    public static final int DB_VERSION = 2;
    public static final String TB_USER = "tb_user";
    public static final String TB_MESSAGE = "tb_message";
    public static final String TB_NOTICE = "tb_notice";
    private DatabaseOpenHelper dbHelper;
    private SQLiteDatabase database;

    public DataHelper(Context context) {
        dbHelper = new DatabaseOpenHelper(context, "zjzx.db", null, 2);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Runs one statement in its own transaction; on any exception it logs and returns without
     * marking success, so the finally block rolls the statement back.
     */
    public void execSql(String sql, Object[] bindArgs) {
        database.beginTransaction();
        try {
            database.execSQL(sql, bindArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logg.e(tag, e.getMessage(), e);
            return;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns null when rawQuery throws, so callers must check before reading the cursor.
     */
    public Cursor query(String sql, String[] bindArgs) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, bindArgs);
        } catch (Exception e) {
            Logg.e(tag, e.getMessage(), e);
        }
        return cursor;
    }

    /**
     * No exception handling here: failures from update reach the caller.
     */
    public void update(String tableName, ContentValues cvArgs, String sql, String[] bindArgs) {
        database.update(tableName, cvArgs, sql, bindArgs);
    }
}
