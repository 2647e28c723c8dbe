/*
 * Groups string constants for main, start-foreground and stop-foreground intent actions, plus an
 * integer notification id for a foreground service, as nested interface fields.
 */
package com.quadanex.clipboard.business.global;

public class Constants {
    public interface ACTION {
        public static String MAIN_ACTION = "com.nkdroid.alertdialog.action.main";
        public static String STARTFOREGROUND_ACTION = "com.nkdroid.alertdialog.action.startforeground";
        public static String STOPFOREGROUND_ACTION = "com.nkdroid.alertdialog.action.stopforeground";
    }

    public interface NOTIFICATION_ID {
        public static int FOREGROUND_SERVICE = 101;
    }
}
