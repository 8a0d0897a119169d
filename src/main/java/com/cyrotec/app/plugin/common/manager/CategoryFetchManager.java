/*
 * Reads the category tree from a small SQLite table that is built from ROWS when the database file
 * is first created. Each public query names a level and a parent id, and query() turns the
 * matching rows, ordered by id, into maps. A fresh helper is opened and closed for every query, so
 * nothing is kept between calls.
 */
package com.cyrotec.app.plugin.common.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrotec.app.application.BaseYMTApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The product category tree, from the local SQLite database "category.db" that the app ships
 * (created with its rows on first use). Level 1 categories hang under a class id, levels 2 to 4
 * (products, then breeds) under their parent's id. Each row is a map: id, upid, level, name.
 */
public class CategoryFetchManager {
    /**
     * Each row is id, upid, level and name, in the order of the INSERT's columns; a child's upid
     * must equal its parent's id.
     */
    private static final Object[][] ROWS = {
            {1, 100, 1, "蔬菜"}, {2, 100, 1, "水果"}, {3, 200, 1, "畜禽"},
            {11, 1, 2, "根茎类"}, {12, 1, 2, "叶菜类"}, {21, 2, 2, "瓜果类"}, {31, 3, 2, "家禽"},
            {111, 11, 3, "土豆"}, {112, 11, 3, "红薯"}, {121, 12, 3, "菠菜"}, {211, 21, 3, "西瓜"}, {311, 31, 3, "鸡"},
            {1111, 111, 4, "荷兰十五号"}, {1112, 111, 4, "黄心土豆"}, {2111, 211, 4, "麒麟瓜"},
    };

    public static List<?> queryAllFirstLevelCategories() {
        return query("level = 1", null);
    }

    public static List<?> queryFirstLevelCategoriesByClassId(int classId) {
        return query("level = 1 AND upid = ?", classId);
    }

    public static List<?> queryAllSecondLevelCategoriesByUpid(int upid) {
        return query("level = 2 AND upid = ?", upid);
    }

    /** The level 3 products under the category upid (its id as text), by the name of their level 2 parent. */
    public static Map<?, ?> queryThreeProductWithSecondName(String upid) {
        Map<String, List<Map<String, Object>>> products = new LinkedHashMap<>();
        for (Map<String, Object> second : query("level = 2 AND upid = ?", upid)) {
            products.put((String) second.get("name"), query("level = 3 AND upid = ?", second.get("id")));
        }
        return products;
    }

    public static List<?> query4LevelProductsByUpid(long upid) {
        return query("level = 4 AND upid = ?", upid);
    }

    private static List<Map<String, Object>> query(String where, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (SQLiteOpenHelper helper = helper();
             Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id, upid, level, name FROM category WHERE " + where + " ORDER BY id",
                     value == null ? null : new String[]{String.valueOf(value)})) {
            while (cursor.moveToNext()) {
                Map<String, Object> row = new LinkedHashMap<>();
                // id and upid come back as Long and level as Integer, so callers must cast to
                // those types.
                row.put("id", cursor.getLong(0));
                row.put("upid", cursor.getLong(1));
                row.put("level", cursor.getInt(2));
                row.put("name", cursor.getString(3));
                rows.add(row);
            }
        }
        return rows;
    }

    private static SQLiteOpenHelper helper() {
        return new SQLiteOpenHelper(BaseYMTApp.getContext(), "category.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY, upid INTEGER NOT NULL, level INTEGER NOT NULL, name TEXT NOT NULL)");
                for (Object[] row : ROWS) {
                    db.execSQL("INSERT INTO category (id, upid, level, name) VALUES (?, ?, ?, ?)", row);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
