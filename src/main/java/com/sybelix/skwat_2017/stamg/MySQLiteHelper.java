/*
 * Owns the SQLite database PrankDB at schema version 1, which holds one calls table, and
 * SQLiteOpenHelper runs onCreate the first time the database is opened. addCallItem inserts one
 * CallItem as a row and then closes its connection. getAllCallItems hands back an open cursor for
 * the caller to read, as the list screen does.
 */
package com.sybelix.skwat_2017.stamg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final String TABLE_CALLS = "calls";

    public MySQLiteHelper(Context context) {
        super(context, "PrankDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key must be named _id because SimpleCursorAdapter requires that column.
        db.execSQL("CREATE TABLE " + TABLE_CALLS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, number TEXT, image TEXT, is_default INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addCallItem(CallItem callItem) {
        ContentValues values = new ContentValues();
        values.put("name", callItem.name);
        values.put("number", callItem.number);
        values.put("image", callItem.image);
        values.put("is_default", callItem.isDefault);
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_CALLS, null, values);
        db.close();
    }

    // All stored items, in the order they were added.
    public Cursor getAllCallItems() {
        return getReadableDatabase().query(TABLE_CALLS, null, null, null, null, null, "_id");
    }
}
