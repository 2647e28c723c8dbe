/*
 * Maps rows of the CONFIG table to ConfigDomain objects and back for BaseDataAccess, using the
 * columns that ConfigDataBase creates. The service flag is stored as 1 or 0, and the default
 * display state uses the same 0, 1 and 2 codes as the clip table.
 */
package com.quadanex.clipboard.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadanex.clipboard.dataaccess.base.BaseDataAccess;
import com.quadanex.clipboard.domain.ClipDomain;
import com.quadanex.clipboard.domain.ConfigDomain;

public class ConfigDataAccess extends BaseDataAccess<ConfigDomain> {

    public ConfigDataAccess(Context context) {
        super(context,"CONFIG");
    }

    @Override
    protected String[] getColumns() {
        String[] columns = {
                "CG_ID",
                "CG_ENABLE_CLIPSERVICE",
                "CG_STATE_SHOW_DEFAULT",
                "CG_SIZE_CLIPPER"
        };
        return columns;
    }

    @Override
    protected String getWhereID(ConfigDomain Item) {
        String where = " (CG_ID = " +  Item.id.toString() + ") ";
        return where;
    }

    @Override
    protected ConfigDomain mapCursorToItem(Cursor cursor) {
        ConfigDomain item = new ConfigDomain();
        item.id = cursor.getInt(cursor.getColumnIndex("CG_ID"));
        // Only a stored 1 counts as enabled; 0 or any other number reads as false.
        item.enableClipboardService = cursor.getInt(cursor.getColumnIndex("CG_ENABLE_CLIPSERVICE")) == 1;
        // Unknown codes fall to miniShow, and that includes the 2 that ConfigDataBase seeds as the
        // default.
        switch( cursor.getInt(cursor.getColumnIndex("CG_STATE_SHOW_DEFAULT")) ){
            case 0: item.stateShowDefault = ClipDomain.ClipStateShowEnum.noShow; break;
            case 1: item.stateShowDefault = ClipDomain.ClipStateShowEnum.formShow; break;
            default: item.stateShowDefault = ClipDomain.ClipStateShowEnum.miniShow;
        }
        item.sizeClip = cursor.getInt(cursor.getColumnIndex("CG_SIZE_CLIPPER"));
        return item;
    }

    @Override
    protected  ContentValues mapItemToContentValues(ConfigDomain Item){
        ContentValues values = new ContentValues();
        values.clear();
        // Unlike the clip mapping, the id is written every time, so both inserts and updates carry
        // the caller's key; the seeded row uses id 1.
        values.put("CG_ID",Item.id) ;
        // The boolean becomes 1 or 0, which matches the read side that treats only 1 as true.
        values.put("CG_ENABLE_CLIPSERVICE",Item.enableClipboardService ? 1 : 0) ;
        switch (Item.stateShowDefault){
            case noShow: values.put("CG_STATE_SHOW_DEFAULT",0); break;
            case formShow:values.put("CG_STATE_SHOW_DEFAULT",1); break;
            case miniShow:values.put("CG_STATE_SHOW_DEFAULT",2); break;
        }
        values.put("CG_SIZE_CLIPPER",Item.sizeClip);
        return values;
    }
}
