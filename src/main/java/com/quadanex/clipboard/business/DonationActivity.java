/*
 * Shows four tappable layouts, each starting an in-app purchase through Billing.mHelper for its
 * own SKU with an empty developer payload. The four click handlers have the same shape, differing
 * only in the SKU they pass. If another purchase flow is already running,
 * IabHelper.IabAsyncInProgressException is caught and logged, and nothing else is started. Each
 * handler then calls Utilities.initInApp, whether the launch succeeded or not.
 */
package com.quadanex.clipboard.business;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.quadanex.clipboard.R;
import com.quadanex.clipboard.business.global.Utilities;
import com.quadanex.clipboard.inapp.IabHelper;

public class DonationActivity extends Activity {

    public LinearLayout expressoLinearLayout;
    public LinearLayout chocolateLinearLayout;
    public LinearLayout beerLienarLayout;
    public LinearLayout cocktailLinearLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donation_layout);

        expressoLinearLayout = (LinearLayout) findViewById(R.id.expressoLinearLayout);
        // Expresso option: starts the purchase flow for SKU_EXPRESSO_LICENSE from this activity.
        expressoLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String payload = "";
                    // RC_REQUEST is the request code for the purchase result; all four options use
                    // it and share one finished listener.
                    Billing.mHelper.launchPurchaseFlow(DonationActivity.this, Billing.SKU_EXPRESSO_LICENSE, Billing.RC_REQUEST,
                            Billing.mPurchaseFinishedListener, payload);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    // Thrown when the helper already has a flow in progress; the tap is only
                    // logged, and the user sees nothing.
                    Log.e(Utilities.TAG_LOG, e.getMessage());
                }
                // Runs after every tap, once the purchase flow has been launched or the exception
                // has been logged.
                Utilities.initInApp(getBaseContext());
            }
        });

        chocolateLinearLayout = (LinearLayout) findViewById(R.id.chocolateLinearLayout);
        // Chocolate option: same flow with SKU_CHOCOLATE_LICENSE.
        chocolateLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String payload = "";
                    Billing.mHelper.launchPurchaseFlow(DonationActivity.this, Billing.SKU_CHOCOLATE_LICENSE, Billing.RC_REQUEST,
                            Billing.mPurchaseFinishedListener, payload);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Log.e(Utilities.TAG_LOG, e.getMessage());
                }
                Utilities.initInApp(getBaseContext());
            }
        });

        beerLienarLayout = (LinearLayout) findViewById(R.id.beerLienarLayout);
        // Beer option: same flow with SKU_BEER_LICENSE; the field and layout id are spelled
        // beerLienarLayout.
        beerLienarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String payload = "";
                    Billing.mHelper.launchPurchaseFlow(DonationActivity.this, Billing.SKU_BEER_LICENSE, Billing.RC_REQUEST,
                            Billing.mPurchaseFinishedListener, payload);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Log.e(Utilities.TAG_LOG, e.getMessage());
                }
                Utilities.initInApp(getBaseContext());
            }
        });

        cocktailLinearLayout = (LinearLayout) findViewById(R.id.cocktailLinearLayout);
        // Cocktail option: same flow with SKU_COCKTAIL_LICENSE.
        cocktailLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String payload = "";
                    Billing.mHelper.launchPurchaseFlow(DonationActivity.this, Billing.SKU_COCKTAIL_LICENSE, Billing.RC_REQUEST,
                            Billing.mPurchaseFinishedListener, payload);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Log.e(Utilities.TAG_LOG, e.getMessage());
                }
                Utilities.initInApp(getBaseContext());
            }
        });
    }
}
