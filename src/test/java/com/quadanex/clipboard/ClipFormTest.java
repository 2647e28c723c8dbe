/*
 * Exercises the ClipForm overlay directly. show() stores a clip with a fixed text, opens its
 * overlay through Utilities.addClipForm and returns that window; each test then drives it with
 * taps, touches and clicks. The checks cover switching between the mini button and the card,
 * per-clip colours, drag and resize with their saved numbers, opacity, close, edit, copy, the
 * notify fallback and the action intents. Started intents are read from the application's shadow,
 * where the overlay's startActivity calls are recorded.
 */
package com.quadanex.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.quadanex.clipboard.business.ClipEditActivity;
import com.quadanex.clipboard.business.ClipForm;
import com.quadanex.clipboard.business.MainActivity;
import com.quadanex.clipboard.business.QRCodeActivity;
import com.quadanex.clipboard.business.global.Utilities;
import com.quadanex.clipboard.domain.ClipDomain;
import com.quadanex.clipboard.domain.ClipDomain.ClipStateShowEnum;

import org.junit.Test;

public class ClipFormTest extends AppTestBase {

    private ClipDomain clip;

    private View show(ClipStateShowEnum stateShow) {
        // Each call stores a new clip and reassigns the field, so later asserts read the clip
        // shown most recently.
        clip = storeClip("Main St 5", stateShow);
        Utilities.addClipForm(app, clip);
        // Index 0, because each test starts with no overlay windows.
        return overlays().get(0);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void miniTapOpensTheCardAndTheClipIconShrinksIt() {
        // A tap without movement opens the card, which takes the mini window's place at index 0,
        // and the clip is saved as formShow.
        tap(show(ClipStateShowEnum.miniShow).findViewById(R.id.miniClipImageButton));
        View card = overlays().get(0);
        assertNotNull(card.findViewById(R.id.textClipTextView));
        assertEquals(ClipStateShowEnum.formShow, readClip(clip.id).stateShow);

        card.findViewById(R.id.clipImageView).performClick();
        assertNotNull(overlays().get(0).findViewById(R.id.miniClipImageButton));
        assertEquals(ClipStateShowEnum.miniShow, readClip(clip.id).stateShow);
    }

    @Test
    public void eachMiniButtonKeepsItsClipsColour() {
        ClipDomain red = storeClip("red", ClipStateShowEnum.miniShow);
        // The colours are set only on the objects after storing, so the assert shows each button
        // is drawn from the clip it was given, not from shared state.
        red.colorDark = Color.RED;
        ClipDomain green = storeClip("green", ClipStateShowEnum.miniShow);
        green.colorDark = Color.GREEN;
        Utilities.addClipForm(app, red);
        Utilities.addClipForm(app, green);
        // Overlays are listed in the order they were added: red first, then green.
        for (int i = 0; i < 2; i++) {
            LayerDrawable background = (LayerDrawable) overlays().get(i).findViewById(R.id.miniClipImageButton).getBackground();
            GradientDrawable round = (GradientDrawable) background.findDrawableByLayerId(R.id.buttonRoundItem);
            assertEquals(i == 0 ? Color.RED : Color.GREEN, round.getColor().getDefaultColor());
        }
    }

    @Test
    public void dragMovesTheOverlayAndSavesThePlace() {
        View mini = show(ClipStateShowEnum.miniShow);
        View button = mini.findViewById(R.id.miniClipImageButton);
        touch(button, MotionEvent.ACTION_DOWN, 100, 200);
        touch(button, MotionEvent.ACTION_MOVE, 130, 190);
        // Only the move counts. From a start of 0,0 the offset is (130 − 100, 190 − 200) = (30,
        // −10). The up event at (160, 260) shifts nothing further, and the clip stays miniShow, so
        // it was not taken as a tap.
        touch(button, MotionEvent.ACTION_UP, 160, 260);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mini.getLayoutParams();
        assertEquals(30, params.x);
        assertEquals(-10, params.y);
        assertEquals(30, readClip(clip.id).positionX);
        assertEquals(-10, readClip(clip.id).positionY);
        assertEquals(ClipStateShowEnum.miniShow, readClip(clip.id).stateShow);
    }

    @Test
    public void resizeHandleResizesTheCardAboveTheMinimumsAndSavesIt() {
        View card = show(ClipStateShowEnum.formShow);
        View handle = card.findViewById(R.id.resizeLinearLayout);
        touch(handle, MotionEvent.ACTION_DOWN, 500, 500);
        touch(handle, MotionEvent.ACTION_MOVE, 600, 550);
        touch(handle, MotionEvent.ACTION_UP, 600, 550);
        // From the stored 640 by 480, the move adds (600 − 500, 550 − 500) = (100, 50), giving 740
        // by 530.
        assertEquals(740, readClip(clip.id).width);
        assertEquals(530, readClip(clip.id).height);

        touch(handle, MotionEvent.ACTION_DOWN, 600, 550);
        touch(handle, MotionEvent.ACTION_MOVE, 100, 560);
        touch(handle, MotionEvent.ACTION_UP, 100, 560);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) card.getLayoutParams();
        // Width 740 − 500 = 240 is below the minimum, so it is held at WIDTH_INI, while height
        // goes to 530 + 10 = 540.
        assertEquals(ClipForm.WIDTH_INI, params.width);
        assertEquals(540, params.height);
        assertEquals(ClipForm.WIDTH_INI, readClip(clip.id).width);
    }

    @Test
    public void opacityTogglesCloseSavesNoShowAndEditOpensTheEditor() {
        View card = show(ClipStateShowEnum.formShow);
        card.findViewById(R.id.opacityImageButton).performClick();
        // The first click dims the card to 0.6 and the second restores full opacity.
        assertEquals(0.6f, card.getAlpha(), 0.001f);
        card.findViewById(R.id.opacityImageButton).performClick();
        assertEquals(1.0f, card.getAlpha(), 0.001f);

        card.findViewById(R.id.editImageButton).performClick();
        Intent edit = nextStarted();
        assertEquals(ClipEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(clip.id.intValue(), edit.getExtras().getInt("idClip"));
        assertTrue(edit.getBooleanExtra("openMain", false));
        // Edit removes the overlay and saves noShow before the editor opens with openMain set.
        assertTrue(overlays().isEmpty());
        assertEquals(ClipStateShowEnum.noShow, readClip(clip.id).stateShow);

        tap(show(ClipStateShowEnum.miniShow).findViewById(R.id.miniClipImageButton));
        // A second clip is opened to its card so close can be checked from there.
        overlays().get(0).findViewById(R.id.closeImageButton).performClick();
        assertTrue(overlays().isEmpty());
        // Close also empties the static overlay list, not only the window.
        assertTrue(Utilities.clipFormArrayList.isEmpty());
        // clip now refers to the second clip, because show() reassigned it.
        assertEquals(ClipStateShowEnum.noShow, readClip(clip.id).stateShow);
    }

    @Test
    public void copyPutsTheLabelledTextOnTheClipboardAndShrinksTheCard() {
        show(ClipStateShowEnum.formShow).findViewById(R.id.copyImageButton).performClick();
        ClipData copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // This label is the one the service skips, so copying from a clip does not create a new
        // clip.
        assertEquals("FLOATING_CLIPBOARD", copied.getDescription().getLabel().toString());
        assertEquals("Main St 5", copied.getItemAt(0).getText().toString());
        assertNotNull(overlays().get(0).findViewById(R.id.miniClipImageButton));
    }

    @Test
    public void notifyWithoutTheNotificationAppOpensTheMainScreenPrompt() {
        show(ClipStateShowEnum.formShow).findViewById(R.id.notifyImageView).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Under Robolectric no notification app is installed, so the main screen opens with the
        // extra that triggers its install dialog.
        assertEquals("show_intall_clipper", main.getStringExtra("param_notify"));
    }

    @Test
    public void actionsStartTheirIntentsWithTheClipText() {
        show(ClipStateShowEnum.miniShow);
        int[] buttons = {R.id.shareImageButton, R.id.searchImageButton, R.id.translateImageButton, R.id.mapsImageButton, R.id.qrcodeImageView};
        Intent[] started = new Intent[buttons.length];
        // The loop reopens the card before every action. After the last action the mini button is
        // back.
        for (int i = 0; i < buttons.length; i++) {
            tap(overlays().get(0).findViewById(R.id.miniClipImageButton));
            overlays().get(0).findViewById(buttons[i]).performClick();
            started[i] = nextStarted();
        }
        Intent share = started[0];
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("Main St 5", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Main St 5", started[1].getStringExtra(SearchManager.QUERY));
        Intent translate = started[2];
        assertEquals("com.google.android.apps.translate", translate.getPackage());
        assertEquals("Main St 5", translate.getStringExtra(Intent.EXTRA_TEXT));
        // The text is URL-encoded into the geo query, so each space becomes %20.
        assertEquals("geo:0,0?q=Main%20St%205", started[3].getDataString());
        Intent qrCode = started[4];
        assertEquals(QRCodeActivity.class.getName(), qrCode.getComponent().getClassName());
        assertEquals("Main St 5", qrCode.getStringExtra("qrcodetext"));
        assertNotNull(overlays().get(0).findViewById(R.id.miniClipImageButton));

        tap(overlays().get(0).findViewById(R.id.miniClipImageButton));
        // The following buttons are clicked without reopening the card, so these actions leave it
        // open.
        overlays().get(0).findViewById(R.id.listImageButton).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        overlays().get(0).findViewById(R.id.rateImageButton).performClick();
        assertEquals("market://details?id=com.quadanex.clipboard", nextStarted().getDataString());
        overlays().get(0).findViewById(R.id.communityImageButton).performClick();
        assertTrue(nextStarted().getDataString().contains("communities"));
        overlays().get(0).findViewById(R.id.quadanexImageButton).performClick();
        assertTrue(nextStarted().getDataString().contains("store/apps/developer"));
    }
}
