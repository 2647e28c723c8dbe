/*
 * Gives each table wrapper the same create, read, update and delete operations over the shared
 * database from StaticDataAccess. Subclasses supply the table name, the selected columns, an id
 * filter for an item and the mappings between rows and objects. The item-based overloads turn an
 * item into a where clause and call the string-based ones. Failures are logged and returned as
 * null, an empty list or 0 instead of being thrown.
 */
package com.quadanex.clipboard.dataaccess.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public abstract class BaseDataAccess<T> {
    protected String _table;
    protected SQLiteDatabase sqLiteDatabase;

    protected abstract String[] getColumns();
    protected abstract ContentValues mapItemToContentValues(T Item);
    protected abstract T mapCursorToItem(Cursor cursor);
    protected abstract String getWhereID(T Item);

    /**
     * The handle comes from one static instance, so every wrapper reads and writes through the
     * same connection.
     */
    protected BaseDataAccess(Context context,String table){
        try {
            sqLiteDatabase = StaticDataAccess.getSqLiteDatabase(context);
            _table = table;
        }catch (Exception ex){
        }

    }

    public T getItem(T Item){
        return  getItem(getWhereID(Item));
    }

    public T getItem(String where){
        T result = null;

        Cursor cursor = sqLiteDatabase.query(_table,
                getColumns(),
                where,
                null, null, null, null);
        try{
            // Zero matches and more than one match both return null, so existItem and setItem
            // treat a filter that hits two rows the same as one that hits none.
            if (cursor.getCount() != 1)
                return result;

            cursor.moveToFirst();

            result = mapCursorToItem(cursor);
        }catch (Exception ex){
            Log.d("BaseDataAccess", ex.getMessage());
        }finally{
            cursor.close();
        }
        return result;
    }

    public ArrayList<T> getListItems(String where, String orderBy){
        ArrayList<T> listItems;

        Cursor cursor = sqLiteDatabase.query(_table,
                getColumns(),
                where,
                null, null, null, orderBy);
        try{
            listItems = new ArrayList<>();

            if (cursor.getCount() <= 0)
                return listItems;

            cursor.moveToFirst();
            // Rows are mapped in cursor order, which follows orderBy.
            while (!cursor.isAfterLast())
            {
                listItems.add(mapCursorToItem(cursor));
                cursor.moveToNext();
            }
        }catch (Exception ex){
            Log.d("BaseDataAccess", ex.getMessage());
            // A mapping error drops any rows already read and returns an empty list, and the
            // finally block still closes the cursor.
            return new ArrayList<T>();
        }
        finally
        {
            cursor.close();
        }
        return listItems;
    }

    public ArrayList<T> getListItems(String orderBy){
        return getListItems("",orderBy);
    }

    public Boolean existItem(T Item){
        return existItem(getWhereID(Item));
    }

    public Boolean existItem(String where){
        return (getItem(where) != null);
    }

    public Integer insertItem(T Item){
        Integer id = 0;
        try {
            // With CONFLICT_IGNORE, a clash on the key raises no error; Android returns -1 instead
            // of a row id, and the cast keeps that value. After an exception the result stays 0.
            id = (int)sqLiteDatabase.insertWithOnConflict(_table, null, mapItemToContentValues(Item), SQLiteDatabase.CONFLICT_IGNORE);
        }catch (Exception ex){
            Log.d("BaseDataAccess", ex.getMessage());
        }
        return id;
    }

    public Integer updateItem(T Item){
        return  updateItem(Item,getWhereID(Item));
    }

    public Integer updateItem(T Item,String where){
        Integer rows = 0;
        try {
            // Returns the number of rows changed, not an id.
            rows = sqLiteDatabase.updateWithOnConflict(_table, mapItemToContentValues(Item), where, null, SQLiteDatabase.CONFLICT_IGNORE);
        }catch (Exception ex){
            Log.d("BaseDataAccess", ex.getMessage());
        }
        return rows;
    }

    public Integer deleteItem(T Item){
        return deleteItem(getWhereID(Item));
    }

    public Integer deleteItem(String where){
        Integer rows = 0;
        try {
            rows = sqLiteDatabase.delete(_table,where,null);
        }catch (Exception ex){
            Log.d("BaseDataAccess", ex.getMessage());
        }
        return rows;
    }

    public Integer setItem(T Item){
        return setItem(Item,getWhereID(Item));
    }

    public Integer setItem(T Item,String where){
        Integer id =0;
        try {
            // A select runs first and then either an update or an insert. The result is therefore
            // the changed-row count when exactly one row matched, and the new row id otherwise.
            id =  (existItem(where)) ? updateItem(Item,where) : insertItem(Item);
        }catch (Exception ex) {
        Log.d("BaseDataAccess", ex.getMessage());
    }
        return id;
    }

}
