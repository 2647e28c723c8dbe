/*
 * Displays a QR code for text passed in the launching intent under PARAM_QRCODE_TEXT. onCreate
 * reads the extra, binds the image view and calls UpdateUI. UpdateUI caps the text at 2953
 * characters, pads short text and renders it with QRCode.qrEncode at size 1000.
 */
package com.quadanex.clipboard.business;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.quadanex.clipboard.R;
import com.quadanex.clipboard.business.global.QRCode;

public class QRCodeActivity extends Activity {

    private ImageView qrCodeImageView;
    public static final String PARAM_QRCODE_TEXT = "qrcodetext";
    private String qrCodeText = "";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_layout);

        if (this.getIntent().hasExtra(PARAM_QRCODE_TEXT)) {
            qrCodeText = getIntent().getStringExtra(PARAM_QRCODE_TEXT);
        }


        qrCodeImageView = (ImageView) findViewById(R.id.qrCodeImageView);
        UpdateUI();
    }

    private void UpdateUI() {
        if (qrCodeText.length() > 2953){
            qrCodeText = qrCodeText.substring(0,2953);
        }

        // Text under 20 characters gets 20 spaces appended, so "abc" is encoded as 23 characters.
        if (qrCodeText.length() < 20){
            qrCodeText = qrCodeText.concat("                    ");
        }

        qrCodeImageView.setImageBitmap(QRCode.qrEncode(qrCodeText, 1000)); //(valueDate, size)
    }

}
