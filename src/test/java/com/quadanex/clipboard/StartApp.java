package com.quadanex.clipboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanex.clipboard.business.ClipboardService;
import com.quadanex.clipboard.business.MainActivity;
import com.quadanex.clipboard.domain.ClipDomain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The README's start: runs the app under Robolectric, doing only the host's part. It launches the
 * main screen as the launcher would, creates the service that the screen started, leaves the
 * screen to copy each text of -Dtexts (split at |) as another app would, comes back, and prints
 * the rows of the list and the overlay windows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        Robolectric.buildService(ClipboardService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        main.pause();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String texts = System.getProperty("texts", "");
        for (String text : texts.isEmpty() ? new String[0] : texts.split("\\|")) {
            // Clips are dated to the second, so a second passes between copies as between a user's.
            Thread.sleep(1000);
            clipboard.setPrimaryClip(ClipData.newPlainText("another app", text));
        }
        main.resume();

        TextView noClips = main.get().findViewById(R.id.noClipsTextView);
        if (noClips.getVisibility() == View.VISIBLE) {
            System.out.println(noClips.getText());
        }
        ListView list = main.get().findViewById(R.id.clipsListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("list row " + (i + 1) + ": " + ((ClipDomain) list.getAdapter().getItem(i)).text);
        }
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            if (params.type == WindowManager.LayoutParams.TYPE_PHONE) {
                String form = view.findViewById(R.id.miniClipImageButton) != null ? "mini button" : "card";
                System.out.println("overlay: " + form + " at " + params.x + "," + params.y);
            }
        }
    }
}
