/*
 * Reads the conversation table through a fresh SQLiteOpenHelper for each call; try-with-resources
 * closes the helper and its database when the query ends. If the file does not exist yet, opening
 * it creates an empty table, so queries then find nothing rather than fail.
 */
package com.cyrotec.app.plugin.common.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * The local store of the user's chat conversations (SQLite "conversation.db"): each dialog id with
 * the customer it is held with and its type. The IM delivery records them; this module only reads.
 */
public class ConversionOp {
    private static final ConversionOp INSTANCE = new ConversionOp();

    public static ConversionOp getInstance() {
        return INSTANCE;
    }

    /** The id of the dialog of this type with the customer, or null when there is none. */
    public String queryDialogIdByCustomerId(long customerId, int type) {
        // Parameters are bound as strings, and SQLite compares them with the INTEGER columns by
        // column affinity. When several rows match, the first one returned wins.
        try (SQLiteOpenHelper helper = helper();
             Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT dialog_id FROM conversion WHERE customer_id = ? AND type = ?",
                     new String[]{String.valueOf(customerId), String.valueOf(type)})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public int queryConversionCount() {
        try (SQLiteOpenHelper helper = helper()) {
            // The count comes back as a long and is cast down to int.
            return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "conversion");
        }
    }

    private static SQLiteOpenHelper helper() {
        // Version 1 with an empty onUpgrade: only onCreate makes the schema, and only for a new
        // file.
        return new SQLiteOpenHelper(BaseYMTApp.getContext(), "conversation.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE conversion (dialog_id TEXT PRIMARY KEY, customer_id INTEGER NOT NULL, type INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
