/*
 * Drives ClipAdapter through a real MainActivity. row() builds the activity on first use, then
 * asks the list's current adapter for a new row view, so rows fetched after a reload come from the
 * new adapter. The tests cover the colour button, the delete confirmation, the edit-for-result
 * round trip and the clip icon opening an overlay.
 */
package com.quadanex.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.quadanex.clipboard.business.ClipEditActivity;
import com.quadanex.clipboard.business.MainActivity;
import com.quadanex.clipboard.dataaccess.ClipDataAccess;
import com.quadanex.clipboard.domain.ClipDomain;
import com.quadanex.clipboard.domain.ClipDomain.ClipStateShowEnum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class ClipAdapterTest extends AppTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ListView list;

    private View row(int position) {
        // Built lazily so each test can store its clips before onCreate and onResume load the
        // list.
        if (main == null) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            main = controller.get();
        }
        list = main.findViewById(R.id.clipsListView);
        // A null convertView asks the adapter for a new row for that position.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void colourButtonSavesAndPaintsNewColours() {
        ClipDomain clip = storeClip("text", ClipStateShowEnum.noShow);
        View row = row(0);
        row.findViewById(R.id.colorImageButton).performClick();

        ClipDomain saved = readClip(clip.id);
        // The new colours are non-zero, unlike the 0 defaults that storeClip leaves.
        assertNotEquals(0, saved.colorDark);
        assertNotEquals(0, saved.colorLight);
        assertEquals(saved.colorDark, ((ColorDrawable) row.findViewById(R.id.floatingLinearLayout).getBackground()).getColor());
        assertEquals(saved.colorLight, ((ColorDrawable) row.findViewById(R.id.colorBodyLinearLayout).getBackground()).getColor());
    }

    @Test
    public void deleteOnceConfirmedRemovesTheClipAndReloadsTheList() {
        storeClip("kept", ClipStateShowEnum.noShow);
        ClipDomain removed = storeClip("removed", ClipStateShowEnum.noShow);
        // Builds the activity so the list and its adapter exist before the order is checked.
        row(0);
        // Both clips share a date, so either may come first.
        int position = ((ClipDomain) list.getAdapter().getItem(0)).text.equals("removed") ? 0 : 1;
        View row = row(position);

        row.findViewById(R.id.closeImageButton).performClick();
        // The negative button cancels, so the row must survive.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("removed", readClip(removed.id).text);

        // The same row view is clicked again after the cancel.
        row.findViewById(R.id.closeImageButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(null, readClip(removed.id));
        // list.getAdapter() now returns the adapter set by the reload, which holds only the kept
        // clip.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("kept", ((ClipDomain) list.getAdapter().getItem(0)).text);
    }

    @Test
    public void editOpensTheEditorForResultTheListReloadsAndTheClipIconShowsTheOverlay() {
        ClipDomain clip = storeClip("text", ClipStateShowEnum.noShow);
        View row = row(0);
        row.findViewById(R.id.editImageButton).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ClipEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(clip.id.intValue(), edit.intent.getExtras().getInt("idClip"));
        assertEquals(1, edit.requestCode);
        clip.text = "edited";
        // The edit is simulated by writing the row directly. Pausing and resuming then triggers
        // MainActivity's reload.
        new ClipDataAccess(app).setItem(clip);
        controller.pause().resume();
        assertEquals("edited", ((ClipDomain) list.getAdapter().getItem(0)).text);

        assertTrue(overlays().isEmpty());
        // The row view from before the reload still responds, and one overlay window appears.
        row.findViewById(R.id.clipImageView).performClick();
        assertEquals(1, overlays().size());
    }
}
