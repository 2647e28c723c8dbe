/*
 * Holds the SQL text for the CLIP table: its column names, the create and drop statements, and the
 * list of statements that rebuilds it. getSQLUpdates drops the table, recreates it and then
 * appends the seed statements, so running that list discards all existing clips.
 */
package com.quadanex.clipboard.database;

import java.util.ArrayList;
import java.util.List;

public class ClipDataBase {
    public static final String TABLE = "CLIP";

    /**
     * These names must stay identical to the ones that ClipDataAccess spells out on its own.
     */
    public class Columns {
        public static final String ID_CLIP = "CL_ID";
        public static final String DATE = "CL_DATE";
        public static final String TEXT = "CL_TEXT";
        public static final String COLOR_DARK = "CL_COLOR_DARK";
        public static final String COLOR_LIGHT = "CL_COLOR_LIGHT";
        public static final String STATE_SHOW = "CL_STATE_SHOW";
        public static final String POSITION_X = "CL_POSITION_X";
        public static final String POSITION_Y = "CL_POSITION_Y";
        public static final String WIDTH = "CL_WIDTH";
        public static final String HEIGHT= "CL_HEIGHT";
    }

    public static String getSQLCreateTable(){
        // CL_ID is an AUTOINCREMENT key, so inserts that leave it out get a fresh id. Date and
        // text are TEXT columns and the rest are INTEGER.
        String result = String.format(
                "CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER )",
                TABLE,
                Columns.ID_CLIP,
                Columns.DATE,
                Columns.TEXT,
                Columns.COLOR_DARK,
                Columns.COLOR_LIGHT,
                Columns.STATE_SHOW,
                Columns.POSITION_X,
                Columns.POSITION_Y,
                Columns.WIDTH,
                Columns.HEIGHT
        );
        return result;
    }

    public static String getSQLDropTable(){
        return "DROP TABLE IF EXISTS CLIP";
    }

    /**
     * Order matters here: the drop comes before the create, and seed statements come only after
     * the table exists.
     */
    public static List<String> getSQLUpdates(){
        List<String> updateList = new ArrayList<>();
        updateList.add(getSQLDropTable());
        updateList.add(getSQLCreateTable());
        for(String insert : getSQLInsertData()){
            updateList.add(insert);
        }
        return updateList;
    }

    public static List<String> getSQLInsertData(){
        List<String> insertList = new ArrayList<>();
        String insertSQL = "";
        insertList.add(insertSQL);
        return insertList;
    }

}
