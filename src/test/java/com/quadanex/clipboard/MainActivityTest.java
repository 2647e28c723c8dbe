/*
 * Drives the main screen under Robolectric, with each test building the activity through launch.
 * The tests cover the clip list order and its empty state, and the service switch with its saved
 * config and service start and stop. They also cover the settings button and menu items, with the
 * intents they start, and the two launch extras that open a buy dialog or an install prompt.
 */
package com.quadanex.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.quadanex.clipboard.business.ClipboardService;
import com.quadanex.clipboard.business.MainActivity;
import com.quadanex.clipboard.business.SettingsActivity;
import com.quadanex.clipboard.dataaccess.ClipDataAccess;
import com.quadanex.clipboard.domain.ClipDomain;
import com.quadanex.clipboard.domain.ClipDomain.ClipStateShowEnum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

public class MainActivityTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     * launch(null) is used wherever no extra is needed.
     */
    private MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void listsStoredClipsNewestFirstUntilClearAll() {
        storeClip("newer", ClipStateShowEnum.noShow);
        ClipDomain older = storeClip("older", ClipStateShowEnum.noShow);
        // Both clips are stored within the same second. The older one's date is moved back a
        // minute and saved with setItem, so the expected order is certain.
        older.date = new Date(older.date.getTime() - 60000);
        new ClipDataAccess(app).setItem(older);

        MainActivity main = launch(null);
        ListView list = main.findViewById(R.id.clipsListView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("newer", ((ClipDomain) list.getAdapter().getItem(0)).text);
        assertEquals("older", ((ClipDomain) list.getAdapter().getItem(1)).text);
        assertEquals(View.GONE, main.findViewById(R.id.noClipsTextView).getVisibility());

        // Clear all empties the adapter at once and swaps the list layout for the empty text.
        main.findViewById(R.id.clearAllButton).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.noClipsTextView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.clipListLinearLayout).getVisibility());
    }

    @Test
    public void showsTheEmptyTextWhenNoClipIsStored() {
        MainActivity main = launch(null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.noClipsTextView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.clipListLinearLayout).getVisibility());
    }

    @Test
    public void serviceSwitchSavesItsStateAndStartsOrStopsTheService() {
        MainActivity main = launch(null);
        // Launching the screen alone starts the service, and the switch begins checked, as in the
        // seeded config.
        assertEquals(ClipboardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Switch serviceSwitch = main.findViewById(R.id.enableServiceSwitch);
        assertTrue(serviceSwitch.isChecked());

        // Unchecking saves enableClipboardService as false while sizeClip keeps its seeded 80, so
        // only that field changes. The service is also stopped.
        serviceSwitch.setChecked(false);
        assertFalse(readConfig().enableClipboardService);
        assertEquals(80, readConfig().sizeClip);
        assertEquals(ClipboardService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        serviceSwitch.setChecked(true);
        assertTrue(readConfig().enableClipboardService);
        assertEquals(ClipboardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void settingsAndMenuOpenTheirScreensAndPages() {
        MainActivity main = launch(null);
        ShadowActivity shadow = shadowOf(main);
        // The settings image and the settings menu item both start SettingsActivity.
        main.findViewById(R.id.settingsImageView).performClick();
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        shadow.clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Rate opens the market page of the app's own package. The community and apps pages are
        // checked only by a part of their address.
        shadow.clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=com.quadanex.clipboard", shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.action_community);
        assertTrue(shadow.getNextStartedActivity().getDataString().contains("communities"));
        shadow.clickMenuItem(R.id.action_apps);
        assertTrue(shadow.getNextStartedActivity().getDataString().contains("store/apps/developer"));
    }

    @Test
    public void extrasShowTheBuyDialogOrTheInstallPrompt() {
        // The showdonate extra opens the buy dialog, recognised here by its title.
        launch(new Intent(app, MainActivity.class).putExtra("showdonate", true));
        AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.TitleBuyDialog), shadowOf(buy).getTitle().toString());

        // A second launch with param_notify gives a dialog other than the buy one, and it is
        // already showing.
        MainActivity main = launch(new Intent(app, MainActivity.class).putExtra("param_notify", "show_intall_clipper"));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt != buy && prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs before the started activity is read, so work queued by the click can finish
        // first.
        idle();
        assertEquals("market://details?id=com.quadanex.notification", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
