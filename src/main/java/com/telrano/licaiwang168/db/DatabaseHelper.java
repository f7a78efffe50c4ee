package com.telrano.licaiwang168.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Direct access to the message tables of the app database (the same file DataHelper opens).
 * Errors reach the caller.
 */
public class DatabaseHelper {
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        database = new DatabaseOpenHelper(context, "zjzx.db", null, DataHelper.DB_VERSION).getWritableDatabase();
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    public long insert(String tableName, String nullColumnHack, ContentValues values) {
        return database.insert(tableName, nullColumnHack, values);
    }

    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(tableName, values, whereClause, whereArgs);
    }
}
