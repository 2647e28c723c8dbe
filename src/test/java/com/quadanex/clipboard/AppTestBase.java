/*
 * Base for the Robolectric tests. Before each test it clears static state that would otherwise
 * carry over between tests in the same JVM. It then offers helpers that store and read clips and
 * config through the real data-access classes, list overlay windows from the shadow window
 * manager, send synthetic touches to views, and drain the main looper.
 */
package com.quadanex.clipboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.quadanex.clipboard.business.Billing;
import com.quadanex.clipboard.business.global.Utilities;
import com.quadanex.clipboard.dataaccess.ClipDataAccess;
import com.quadanex.clipboard.dataaccess.ConfigDataAccess;
import com.quadanex.clipboard.dataaccess.base.StaticDataAccess;
import com.quadanex.clipboard.domain.ClipDomain;
import com.quadanex.clipboard.domain.ConfigDomain;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Gives each test a fresh install: the process-wide database handle and the open overlays are
 * cleared, and the app is unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void freshInstall() throws Exception {
        // The static handle is cleared by reflection so that a database opened by an earlier test
        // is not reused.
        Field database = StaticDataAccess.class.getDeclaredField("sqLiteDatabase");
        database.setAccessible(true);
        database.set(null, null);
        Utilities.clipFormArrayList = null;
        Billing.isPremiumLicenseVersion = false;
        app = RuntimeEnvironment.getApplication();
    }

    protected ClipDomain storeClip(String text, ClipDomain.ClipStateShowEnum stateShow) {
        ClipDomain clip = new ClipDomain();
        clip.text = text;
        clip.date = new Date();
        clip.stateShow = stateShow;
        // A fixed 640 by 480 size. ClipFormTest's resize numbers start from these values.
        clip.width = 640;
        clip.height = 480;
        // The id returned by the insert is kept so readClip can fetch the same row later.
        clip.id = new ClipDataAccess(app).insertItem(clip);
        return clip;
    }

    protected ClipDomain readClip(Integer id) {
        ClipDomain find = new ClipDomain();
        find.id = id;
        // Returns null once the row is gone, which the delete test relies on.
        return new ClipDataAccess(app).getItem(find);
    }

    protected ConfigDomain readConfig() {
        ConfigDomain find = new ConfigDomain();
        find.id = 1;
        return new ConfigDataAccess(app).getItem(find);
    }

    /** The overlay windows attached now, in the order they were added. */
    protected List<View> overlays() {
        List<View> overlays = new ArrayList<>();
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            // Only TYPE_PHONE windows count, so windows of other types are left out.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_PHONE) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    protected static void touch(View view, int action, int x, int y) {
        // Down time, event time and meta state are all 0. The event is recycled after dispatch
        // because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    protected static void tap(View view) {
        // Down and up at the same point, so a drag handler sees zero movement.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_UP, 100, 100);
    }

    protected static void idle() {
        // Runs everything queued on the main looper, so posted callbacks have finished before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
