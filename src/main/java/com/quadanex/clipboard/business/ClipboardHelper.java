/*
 * Static helpers that start and stop ClipboardService, skipping the start when ActivityManager
 * already lists a running service whose class name matches.
 */
package com.quadanex.clipboard.business;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

public class ClipboardHelper {

    //region Methods

    public static void stopClipboardService(Context context) {
        Intent i = new Intent(context, ClipboardService.class);
        context.stopService(i);
    }

    public static void startClipboardService(Context context) {
        if (isServiceRunning(context, ClipboardService.class) == false) {
            Intent i = new Intent(context, ClipboardService.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(i);
        }
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, and the loop returns true on the first
        // one whose fully qualified class name equals serviceClass.getName().
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    //endregion
}
