/*
 * Creates the app's SQLite schema. A new database gets the message and notice tables and then
 * reuses the upgrade step to add the user table, so fresh installs and upgrades share one
 * definition of tb_user.
 */
package com.telrano.licaiwang168.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
    private final String tag = "SqliteHelper";

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // message_id is UNIQUE in both tables, so inserting a second row with the same message_id
        // fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_message(" +
                "id integer PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "message_id integer UNIQUE," +
                "name varchar," +
                "status varchar," +
                "contents varchar," +
                "addtime varchar," +
                "userid varchar)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_notice(" +
                "id integer PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "message_id integer UNIQUE," +
                "name varchar," +
                "status varchar," +
                "contents varchar," +
                "addtime varchar," +
                "userid varchar," +
                "url varchar)");
        // Without this call a database created fresh at version 2 would lack tb_user, because
        // onUpgrade does not run when a database is first created.
        onUpgrade(db, 1, 2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only newVersion is checked, so any upgrade ending at 2 creates tb_user, and IF NOT
        // EXISTS keeps a repeat run harmless.
        switch (newVersion) {
            case 2:
                db.execSQL("CREATE TABLE IF NOT EXISTS tb_user(" +
                        "id integer PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "username varchar," +
                        "pwd varchar," +
                        "userid varchar," +
                        "addtime varchar)");
                break;
            default:
                break;
        }
    }
}
