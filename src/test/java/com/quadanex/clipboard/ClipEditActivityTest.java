/*
 * Starts ClipEditActivity with an idClip extra and openMain set to true. It checks that back saves
 * the edited text and refreshes the card that reopens, and that an id with no row finishes the
 * editor at once.
 */
package com.quadanex.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quadanex.clipboard.business.ClipEditActivity;
import com.quadanex.clipboard.domain.ClipDomain;
import com.quadanex.clipboard.domain.ClipDomain.ClipStateShowEnum;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ClipEditActivityTest extends AppTestBase {

    private ClipEditActivity edit(Integer id) {
        Intent intent = new Intent(app, ClipEditActivity.class).putExtra("idClip", id).putExtra("openMain", true);
        return Robolectric.buildActivity(ClipEditActivity.class, intent).setup().get();
    }

    @Test
    public void backSavesTheEditedTextAndShowsTheCardAgain() {
        // Stored as formShow, so after back a card overlay exists and can be checked for the new
        // text.
        ClipDomain clip = storeClip("before", ClipStateShowEnum.formShow);
        ClipEditActivity editor = edit(clip.id);
        EditText text = editor.findViewById(R.id.textEditText);
        assertEquals("before", text.getText().toString());

        text.setText("after");
        editor.onBackPressed();
        assertEquals("after", readClip(clip.id).text);
        assertEquals("after", ((TextView) overlays().get(0).findViewById(R.id.textClipTextView)).getText().toString());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void anUnknownIdClosesTheEditor() {
        // A fresh database holds no clips, so id 99 finds nothing.
        assertTrue(edit(99).isFinishing());
    }
}
