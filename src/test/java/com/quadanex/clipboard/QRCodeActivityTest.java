/*
 * Checks what QRCodeActivity draws for the qrcodetext extra by decoding the image back to text.
 * shownCode reads the 1000 by 1000 bitmap from the image view and turns its pixels into a ZXing
 * luminance source. It then binarizes the source and decodes it as a pure QR code.
 */
package com.quadanex.clipboard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quadanex.clipboard.business.QRCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class QRCodeActivityTest extends AppTestBase {

    private String shownCode(String text) throws Exception {
        Intent intent = new Intent(app, QRCodeActivity.class).putExtra("qrcodetext", text);
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.qrCodeImageView);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The bitmap must be exactly 1000 pixels square, the size the pixel buffer and the
        // luminance source assume.
        assertEquals(1000, bitmap.getWidth());
        assertEquals(1000, bitmap.getHeight());
        int[] pixels = new int[1000 * 1000];
        bitmap.getPixels(pixels, 0, 1000, 0, 0, 1000, 1000);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(1000, 1000, pixels)));
        // PURE_BARCODE tells the reader that the image holds only the code, so it decodes it
        // directly instead of searching for it.
        return new QRCodeReader().decode(binaryBitmap, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void showsTheClipTextAsAReadableCodePaddedBelowTwentyCharacters() throws Exception {
        // A five-character text comes back with twenty spaces appended.
        assertEquals("short" + "                    ", shownCode("short"));
    }

    @Test
    public void cutsALongTextToItsFirst2953Characters() throws Exception {
        StringBuilder text = new StringBuilder();
        // Builds text such as "clip 0 clip 7 " until it reaches at least 3100 characters. That is
        // more than the 2953 characters expected back.
        while (text.length() < 3100) {
            text.append("clip ").append(text.length()).append(' ');
        }
        assertEquals(text.substring(0, 2953), shownCode(text.toString()));
    }
}
