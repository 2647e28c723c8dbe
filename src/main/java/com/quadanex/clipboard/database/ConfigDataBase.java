/*
 * Holds the SQL text for the CONFIG table, plus a rebuild list that drops the table, recreates it
 * and seeds one default settings row.
 */
package com.quadanex.clipboard.database;

import java.util.ArrayList;
import java.util.List;

public class ConfigDataBase {
    public static final String TABLE = "CONFIG";

    public class Columns {
        public static final String ID_CONFIG = "CG_ID";
        public static final String ENABLE_CLIPBOARD_SERVICE = "CG_ENABLE_CLIPSERVICE";
        public static final String STATE_SHOW_DEFAULT = "CG_STATE_SHOW_DEFAULT";
        public static final String SIZE_CLIPPER = "CG_SIZE_CLIPPER";
    }

    public static String getSQLCreateTable(){
        String result = String.format(
                "CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s INTEGER, %s INTEGER, %s INTEGER )",
                TABLE,
                Columns.ID_CONFIG,
                Columns.ENABLE_CLIPBOARD_SERVICE,
                Columns.STATE_SHOW_DEFAULT,
                Columns.SIZE_CLIPPER
        );
        return result;
    }

    public static String getSQLDropTable(){
        return "DROP TABLE IF EXISTS CONFIG";
    }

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
        // Clearing the table first keeps the seed insert from clashing with an existing id 1 when
        // this list runs on its own.
        String insertSQL = " DELETE FROM CONFIG";
        insertList.add(insertSQL);
        // Seeds id 1 with the service flag on, default display state 2 (read back as miniShow) and
        // size 80.
        insertSQL = String.format("INSERT INTO %s (%s,%s,%s,%s) VALUES (%s,%s,%s,%s)",
                TABLE,
                Columns.ID_CONFIG,
                Columns.ENABLE_CLIPBOARD_SERVICE,
                Columns.STATE_SHOW_DEFAULT,
                Columns.SIZE_CLIPPER,
                1,
                1,
                2,
                80
        );
        insertList.add(insertSQL);
        return insertList;
    }
}
