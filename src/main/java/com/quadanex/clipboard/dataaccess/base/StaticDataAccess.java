/*
 * Lazily opens a single database through HelperDataBase on the first request and gives the same
 * handle to every later caller, using the Context from that first call.
 */
package com.quadanex.clipboard.dataaccess.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quadanex.clipboard.database.helper.HelperDataBase;

public class StaticDataAccess {
    static private HelperDataBase helperDataBase = null;
    static private SQLiteDatabase sqLiteDatabase = null;

    static public SQLiteDatabase getSqLiteDatabase(Context context){
        if(sqLiteDatabase == null){
            helperDataBase = new HelperDataBase(context);
            sqLiteDatabase = helperDataBase.getReadableDatabase();
        }

        return sqLiteDatabase;

    }
}
