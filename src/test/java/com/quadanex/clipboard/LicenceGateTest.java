/*
 * Checks that only the newest stored clip's card can copy, even once ids run past 127. It stores
 * 130 clips and opens the oldest and the newest as cards. It then compares what reaches the system
 * clipboard and whether an alert dialog shows.
 */
package com.quadanex.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.quadanex.clipboard.business.global.Utilities;
import com.quadanex.clipboard.domain.ClipDomain;
import com.quadanex.clipboard.domain.ClipDomain.ClipStateShowEnum;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LicenceGateTest extends AppTestBase {

    /**
     * Adds the clip's overlay form and returns the last view in overlays(). The test treats that
     * view as the card that was just added.
     */
    private View openCard(ClipDomain clip) {
        Utilities.addClipForm(app, clip);
        return overlays().get(overlays().size() - 1);
    }

    @Test
    public void unpaidOnlyTheNewestClipActsEvenPastId127() {
        ClipDomain oldest = storeClip("clip 1", ClipStateShowEnum.formShow);
        ClipDomain newest = oldest;
        // Ids 2 to 130 follow the first clip, so the newest id passes 127, as the assertion below
        // checks.
        for (int i = 2; i <= 130; i++) {
            newest = storeClip("clip " + i, ClipStateShowEnum.formShow);
        }
        assertEquals(Integer.valueOf(130), newest.id);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        // The oldest clip's copy is refused: the clipboard stays empty and a dialog shows instead.
        openCard(oldest).findViewById(R.id.copyImageButton).performClick();
        assertNull(clipboard.getPrimaryClip());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Clears the recorded dialog, so the null check below sees only what the second click
        // opens.
        ShadowAlertDialog.reset();

        openCard(newest).findViewById(R.id.copyImageButton).performClick();
        assertEquals("clip 130", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
