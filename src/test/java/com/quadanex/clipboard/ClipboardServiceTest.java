/*
 * Runs the real ClipboardService under Robolectric and feeds it clipboard changes through
 * ClipboardManager. It then inspects the stored rows in id order and the overlay windows. The
 * tests cover duplicate and skipped-label copies, the config switch, no reaction after destroy,
 * and reopening overlays for stored clips on start.
 */
package com.quadanex.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.quadanex.clipboard.business.ClipboardService;
import com.quadanex.clipboard.dataaccess.ClipDataAccess;
import com.quadanex.clipboard.dataaccess.ConfigDataAccess;
import com.quadanex.clipboard.domain.ClipDomain;
import com.quadanex.clipboard.domain.ClipDomain.ClipStateShowEnum;
import com.quadanex.clipboard.domain.ConfigDomain;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class ClipboardServiceTest extends AppTestBase {

    private void startService() {
        // startCommand gets no flags and start id 1. idle lets the posted startup work finish.
        Robolectric.buildService(ClipboardService.class).create().startCommand(0, 1);
        idle();
    }

    private void copy(String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    private List<ClipDomain> storedClips() {
        // Ordered by CL_ID, so the list index follows insert order.
        return new ClipDataAccess(app).getListItems("CL_ID");
    }

    @Test
    public void aNewTextCopiedElsewhereBecomesOneClipAndAMiniOverlay() {
        startService();
        copy("other app", "first text");
        copy("other app", "second text");
        copy("other app", "second text");
        // The repeated text adds nothing and the FLOATING_CLIPBOARD label is ignored, which leaves
        // two rows.
        copy("FLOATING_CLIPBOARD", "copied from a clip");

        List<ClipDomain> clips = storedClips();
        assertEquals(2, clips.size());
        assertEquals("first text", clips.get(0).text);
        assertEquals(ClipStateShowEnum.miniShow, clips.get(0).stateShow);
        // Each new clip is placed 50 px right of and 50 px below the previous one.
        assertEquals(clips.get(0).positionX + 50, clips.get(1).positionX);
        assertEquals(clips.get(0).positionY + 50, clips.get(1).positionY);
        assertEquals(2, overlays().size());
        assertNotNull(overlays().get(1).findViewById(R.id.miniClipImageButton));
    }

    @Test
    public void nothingIsStoredWhileTheServiceSwitchIsOff() {
        ConfigDomain config = readConfig();
        config.enableClipboardService = false;
        new ConfigDataAccess(app).setItem(config);
        startService();
        copy("other app", "text");
        assertTrue(storedClips().isEmpty());
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void aStoppedServiceNoLongerReactsToCopies() {
        // Destroyed right after starting, so the copy below must leave no row and no window.
        Robolectric.buildService(ClipboardService.class).create().startCommand(0, 1).destroy();
        copy("other app", "text");
        assertTrue(storedClips().isEmpty());
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void startReopensTheOverlayOfEachClipNotClosed() {
        storeClip("closed", ClipStateShowEnum.noShow);
        storeClip("mini", ClipStateShowEnum.miniShow);
        storeClip("card", ClipStateShowEnum.formShow);
        startService();

        List<View> overlays = overlays();
        // The noShow clip gets no window. The card comes first in window order even though it was
        // stored last.
        assertEquals(2, overlays.size());
        View card = overlays.get(0);
        assertEquals("card", ((android.widget.TextView) card.findViewById(R.id.textClipTextView)).getText().toString());
        assertNotNull(overlays.get(1).findViewById(R.id.miniClipImageButton));
    }
}
