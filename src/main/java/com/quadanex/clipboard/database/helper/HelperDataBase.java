/*
 * Opens clipboard.db through SQLiteOpenHelper. The platform calls onCreate once, when the file
 * does not exist yet, and calls onUpgrade when the stored version is lower than DATABASE_VERSION.
 * Both paths hand their statement lists to execSQLList, which runs them in order.
 */
package com.quadanex.clipboard.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadanex.clipboard.database.ClipDataBase;
import com.quadanex.clipboard.database.ConfigDataBase;

import java.util.List;

/**
 * Creates the CLIP and CONFIG tables and seeds config row 1; an upgrade rebuilds both.
 */
public class HelperDataBase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "clipboard.db";
    /**
     * With the version at 1, onUpgrade runs only after this number is raised.
     */
    private static final int DATABASE_VERSION = 1;

    public HelperDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables must exist before the seed inserts below run against them.
        db.execSQL(ClipDataBase.getSQLCreateTable());
        db.execSQL(ConfigDataBase.getSQLCreateTable());
        execSQLList(db, ClipDataBase.getSQLInsertData());
        execSQLList(db, ConfigDataBase.getSQLInsertData());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        execSQLList(db, ClipDataBase.getSQLUpdates());
        execSQLList(db, ConfigDataBase.getSQLUpdates());
    }

    /**
     * Each entry goes to its own execSQL call, which takes a single statement.
     */
    private void execSQLList(SQLiteDatabase db, List<String> sqlList) {
        for (String sql : sqlList) {
            // Empty statements are skipped: ClipDataBase seeds none and returns one.
            if (!sql.trim().isEmpty()) {
                db.execSQL(sql);
            }
        }
    }
}
