/*
 * Maps rows of the CLIP table to ClipDomain objects and back. It gives BaseDataAccess the column
 * list, the id filter and the two conversions that its generic query, insert, update and delete
 * methods need. The column names match the table that ClipDataBase creates, and both mapping
 * methods translate the display state to and from the same small integer codes.
 */
package com.quadanex.clipboard.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadanex.clipboard.business.global.Utilities;
import com.quadanex.clipboard.dataaccess.base.BaseDataAccess;
import com.quadanex.clipboard.domain.ClipDomain;

public class ClipDataAccess extends BaseDataAccess<ClipDomain> {

    public ClipDataAccess(Context context) {
        super(context,"CLIP");
    }

    @Override
    protected String[] getColumns() {
        // Read queries select exactly these columns, so any name that mapCursorToItem looks up
        // must appear here or getColumnIndex will not find it.
        String[] columns = {
                "CL_ID",
                "CL_DATE",
                "CL_TEXT",
                "CL_COLOR_DARK",
                "CL_COLOR_LIGHT",
                "CL_STATE_SHOW",
                "CL_POSITION_X",
                "CL_POSITION_Y",
                "CL_WIDTH",
                "CL_HEIGHT"
        };
        return columns;
    }

    @Override
    protected String getWhereID(ClipDomain Item) {
        // Builds a filter on the primary key; an item with id 7 yields " (CL_ID = 7) ".
        String where = " (CL_ID = " +  Item.id.toString() + ") ";
        return where;
    }

    @Override
    protected ClipDomain mapCursorToItem(Cursor cursor) {
        ClipDomain item = new ClipDomain();
        item.id = cursor.getInt(cursor.getColumnIndex("CL_ID"));
        // Dates are stored as TEXT and parsed back through Utilities, so this parser must accept
        // the format that dateToString writes.
        item.date = Utilities.stringToDate(cursor.getString(cursor.getColumnIndex("CL_DATE")));
        item.text = "" + cursor.getString(cursor.getColumnIndex("CL_TEXT"));
        item.colorDark = cursor.getInt(cursor.getColumnIndex("CL_COLOR_DARK"));
        item.colorLight = cursor.getInt(cursor.getColumnIndex("CL_COLOR_LIGHT"));
        // Codes 0 and 1 map to noShow and formShow, and every other value falls to miniShow, so a
        // row holding 5 reads back as miniShow and is later written back as 2.
        switch( cursor.getInt(cursor.getColumnIndex("CL_STATE_SHOW")) ){
            case 0: item.stateShow = ClipDomain.ClipStateShowEnum.noShow; break;
            case 1: item.stateShow = ClipDomain.ClipStateShowEnum.formShow; break;
            default: item.stateShow = ClipDomain.ClipStateShowEnum.miniShow;
        }
        item.positionX = cursor.getInt(cursor.getColumnIndex("CL_POSITION_X"));
        item.positionY = cursor.getInt(cursor.getColumnIndex("CL_POSITION_Y"));
        item.width = cursor.getInt(cursor.getColumnIndex("CL_WIDTH"));
        item.height = cursor.getInt(cursor.getColumnIndex("CL_HEIGHT"));
        return item;
    }

    @Override
    protected  ContentValues mapItemToContentValues(ClipDomain Item){
        ContentValues values = new ContentValues();
        values.clear();
        // Leaving CL_ID out for ids of zero or less lets the AUTOINCREMENT key assign a new id on
        // insert, and leaves the key column untouched on update.
        if(Item.id > 0){
            values.put("CL_ID",Item.id) ;
        }

        values.put("CL_DATE", Utilities.dateToString(Item.date)) ;
        values.put("CL_TEXT",Item.text) ;
        values.put("CL_COLOR_DARK",Item.colorDark) ;
        values.put("CL_COLOR_LIGHT",Item.colorLight) ;
        // Inverse of the read mapping: noShow is 0, formShow is 1 and miniShow is 2.
        switch (Item.stateShow){
            case noShow: values.put("CL_STATE_SHOW",0); break;
            case formShow:values.put("CL_STATE_SHOW",1); break;
            case miniShow:values.put("CL_STATE_SHOW",2); break;
        }
        values.put("CL_POSITION_X",Item.positionX);
        values.put("CL_POSITION_Y",Item.positionY);
        values.put("CL_WIDTH",Item.width);
        values.put("CL_HEIGHT",Item.height);
        return values;
    }
}
