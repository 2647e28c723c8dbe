/*
 * Checks the settings seek bar, whose progress maps to sizeClip with an offset of 36. The saved
 * size sets the preview button's width in pixels, and a mini overlay added afterwards takes the
 * same size.
 */
package com.quadanex.clipboard;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.SeekBar;

import com.quadanex.clipboard.business.SettingsActivity;
import com.quadanex.clipboard.business.global.Utilities;
import com.quadanex.clipboard.domain.ClipDomain.ClipStateShowEnum;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsActivityTest extends AppTestBase {

    @Test
    public void seekBarSavesTheSizeThatPreviewAndOverlaysUse() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SeekBar seekBar = settings.findViewById(R.id.sizeSeekBar);
        // Progress is sizeClip minus 36, so the seeded 80 shows as 44.
        assertEquals(80 - 36, seekBar.getProgress());

        // 84 + 36 = 120, which is saved at once and converted from dp for the preview's width.
        seekBar.setProgress(84);
        assertEquals(120, readConfig().sizeClip);
        int pixels = Utilities.dpToPixels(120, settings.getResources());
        assertEquals(pixels, settings.findViewById(R.id.sizeImageButton).getLayoutParams().width);

        Utilities.addClipForm(app, storeClip("text", ClipStateShowEnum.miniShow));
        View mini = overlays().get(0);
        assertEquals(pixels, mini.getLayoutParams().width);
        assertEquals(pixels, mini.getLayoutParams().height);
    }
}
