/*
 * Background service that holds a partial wake lock while it exists and listens for primary
 * clipboard changes. On each change it loads config row id 1 and, if enableClipboardService is
 * set, passes the text of the first clip item to Utilities.showClipper, unless the clip's label is
 * the one ClipAdapter uses for its own copies. Each start command clears
 * Utilities.clipFormArrayList and passes every clip with a nonzero CL_STATE_SHOW to
 * Utilities.addClipForm, highest id first. Nothing binds to it, and destruction removes the
 * listener and then releases the wake lock.
 */
package com.quadanex.clipboard.business;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.quadanex.clipboard.business.global.Utilities;
import com.quadanex.clipboard.dataaccess.ClipDataAccess;
import com.quadanex.clipboard.dataaccess.ConfigDataAccess;
import com.quadanex.clipboard.domain.ClipDomain;
import com.quadanex.clipboard.domain.ConfigDomain;

import java.util.ArrayList;

public class ClipboardService extends Service {
    //region Attributes

    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;

    //endregion

    //region Overrides

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // fires when configuration changes
    }

    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    //endregion

    //region Methods

    @Override
    public void onCreate() {
        super.onCreate();

        Utilities.initInApp(getBaseContext());

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                Utilities.TAG_LOG);
        // Acquired with no timeout; the lock stays held until onDestroy releases it, which keeps
        // the CPU awake for the listener.
        wakeLock.acquire();
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            public void onPrimaryClipChanged() {
                try {
                    ConfigDataAccess configDataAccess = new ConfigDataAccess(getBaseContext());
                    ConfigDomain configDomain = new ConfigDomain();
                    configDomain.id = 1;
                    // Config is reloaded on every clipboard change, so toggling
                    // enableClipboardService takes effect on the next copy without restarting the
                    // service.
                    configDomain = configDataAccess.getItem(configDomain);

                    if (configDomain.enableClipboardService == true) {
                        ClipData clip = clipboardManager.getPrimaryClip();
                        if (clip != null && clip.getItemCount() > 0) {
                            String sourceApp = "";
                            try {
                                // The label lookup has its own catch; any failure leaves sourceApp
                                // empty, so the clip is treated as coming from another app and is
                                // shown.
                                sourceApp = clipboardManager.getPrimaryClipDescription().getLabel().toString();
                            } catch (Exception ex) {
                            }

                            // Only the first item is used even when a clip holds several; an
                            // exception while reading its text is caught by the outer handler and
                            // logged.
                            ClipData.Item item = clip.getItemAt(0);
                            // Skip clips copied by this app itself
                            if (item != null && sourceApp.compareTo("FLOATING_CLIPBOARD") != 0) {
                                Utilities.showClipper(getBaseContext(), item.getText().toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(Utilities.TAG_LOG, e.getMessage());
                }
            }
        };
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the wake lock is released, so no clipboard callback
        // arrives after teardown starts.
        clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
        wakeLock.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The list is replaced before the clips are re-added, so a repeated start command does not
        // add each visible clip twice.
        Utilities.clipFormArrayList = new ArrayList<>();
        ClipDataAccess clipDataAccess = new ClipDataAccess(getBaseContext());
        // Loads clips whose CL_STATE_SHOW is not zero, highest CL_ID first, and passes each to
        // Utilities.addClipForm in that order.
        ArrayList<ClipDomain> clipDomains = clipDataAccess.getListItems("CL_STATE_SHOW<> 0","CL_ID DESC");
        for (ClipDomain clip : clipDomains) {
            Utilities.addClipForm(getBaseContext(), clip);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and re-registers the listener.
        return START_STICKY;
    }

    //endregion
}
