/*
 * Checks the billing paths under Robolectric. The inventory query ends by marking the app unpaid,
 * each donation option logs a purchase failure naming its SKU, and the pro-only dialog leads to
 * the donation screen or the store page. logged collects the messages of one log tag from
 * ShadowLog so each test can check exactly what was written.
 */
package com.quadanex.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quadanex.clipboard.business.Billing;
import com.quadanex.clipboard.business.ClipboardService;
import com.quadanex.clipboard.business.DonationActivity;
import com.quadanex.clipboard.business.global.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class BillingTest extends AppTestBase {

    private List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void theStoreAnswersUnpaidOnceTheInventoryQueryHasFinished() {
        // Paid is set here only to see the inventory query take it back.
        Billing.isPremiumLicenseVersion = true;
        Utilities.initInApp(app);
        // Still true at this point: the query result only takes effect once the main looper runs.
        assertTrue(Billing.isPremiumLicenseVersion);
        idle();
        // This log line shows the query completed before the flag is checked.
        assertTrue(logged("BILLING").contains("Query inventory finished."));
        assertFalse(Billing.isPremiumLicenseVersion);
    }

    @Test
    public void eachDonationRunsThePurchaseFlowOfItsSkuToTheFailurePath() {
        Robolectric.buildService(ClipboardService.class).create();
        DonationActivity donation = Robolectric.buildActivity(DonationActivity.class).setup().get();
        int[] options = {R.id.expressoLinearLayout, R.id.chocolateLinearLayout, R.id.beerLienarLayout, R.id.cocktailLinearLayout};
        String[] skus = {Billing.SKU_EXPRESSO_LICENSE, Billing.SKU_CHOCOLATE_LICENSE, Billing.SKU_BEER_LICENSE, Billing.SKU_COCKTAIL_LICENSE};
        for (int i = 0; i < options.length; i++) {
            // Cleared for each option, so the single expected line belongs to this click.
            ShadowLog.clear();
            donation.findViewById(options[i]).performClick();
            idle();
            List<String> log = logged(Utilities.TAG_LOG);
            assertEquals(1, log.size());
            // The logged message is the assertion text, so a failure shows what was actually
            // written.
            assertTrue(log.get(0), log.get(0).startsWith("Error purchasing: ") && log.get(0).contains(skus[i]));
            assertFalse(Billing.isPremiumLicenseVersion);
        }
    }

    @Test
    public void buyDialogViewOpensTheDonationScreenAndRateTheStorePage() {
        // Only constructed, not set up. That is enough to show a dialog and record the activities
        // it starts.
        DonationActivity activity = Robolectric.buildActivity(DonationActivity.class).get();
        // Unpaid, so the buy dialog is shown and the call returns false.
        assertFalse(Utilities.showOnlyInPRO(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.TitleBuyDialog), shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(DonationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Shown again because the positive click closed the first dialog.
        Utilities.showOnlyInPRO(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("market://details?id=com.quadanex.clipboard", shadowOf(activity).getNextStartedActivity().getDataString());

        Billing.isPremiumLicenseVersion = true;
        // Once paid, the call returns true.
        assertTrue(Utilities.showOnlyInPRO(activity));
    }
}
