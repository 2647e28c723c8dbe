package com.quadanex.clipboard.business;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.quadanex.clipboard.business.global.Utilities;
import com.quadanex.clipboard.inapp.IabHelper;
import com.quadanex.clipboard.inapp.IabResult;
import com.quadanex.clipboard.inapp.Inventory;
import com.quadanex.clipboard.inapp.Purchase;

public class Billing {

    public static String SKU_PREMIUM_LICENSE = "clipboard_premium";
    public static String SKU_EXPRESSO_LICENSE = "clipboard_expresso";
    public static String SKU_CHOCOLATE_LICENSE = "clipboard_chocolate";
    public static String SKU_BEER_LICENSE = "clipboard_beer";
    public static String SKU_COCKTAIL_LICENSE = "clipboard_cocktail";

    private static String TAG_BILLING = "BILLING";

    public static IabHelper mHelper; // The helper object
    public static IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
    public static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

    // Request code for the purchase flow
    public static final int RC_REQUEST = 10001;

    public static Boolean isPremiumLicenseVersion = false;
    public static Purchase PremiumLicensePurchase = null;

    public static void setLog(final Context context, String textLog) {
        Log.i(Utilities.TAG_LOG, textLog);
    }

    public static void initInApp(final Context context) {

        String base64EncodedPublicKey = "YOUR_BASE64_PUBLIC_KEY";

        PreferenceManager.getDefaultSharedPreferences(context).getInt("coin", 0);

        Log.d(TAG_BILLING, "Creating IAB helper.");
        mHelper = new IabHelper(context, base64EncodedPublicKey);

        // Debug logging stays off
        mHelper.enableDebugLogging(false);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG_BILLING, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG_BILLING, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    setLog(context, "Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG_BILLING, "Setup successful. Querying inventory.");
                try {
                    mHelper.queryInventoryAsync(mGotInventoryListener);

                } catch (Exception e) {
                    setLog(context, e.getMessage());
                    Log.d(TAG_BILLING, e.getMessage());
                }
            }
        });

        // Listener that's called when we finish querying the items and subscriptions we own
        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

                Log.d(TAG_BILLING, "Query inventory finished.");

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // Is it a failure?
                if (result.isFailure()) {
                    setLog(context, "Failed to query inventory: " + result);
                    return;
                } else Log.d(TAG_BILLING, "Query inventory was successful.");

                // Check for items we own.

                // Do we have the premium upgrade?
                PremiumLicensePurchase = inventory.getPurchase(SKU_PREMIUM_LICENSE);
                isPremiumLicenseVersion = (PremiumLicensePurchase != null && verifyDeveloperPayload(PremiumLicensePurchase));

                // Do we have the Expresso?
                if (!isPremiumLicenseVersion) {
                    PremiumLicensePurchase = inventory.getPurchase(SKU_EXPRESSO_LICENSE);
                    isPremiumLicenseVersion = (PremiumLicensePurchase != null && verifyDeveloperPayload(PremiumLicensePurchase));
                }

                // Do we have the Chocolate?
                if (!isPremiumLicenseVersion) {
                    PremiumLicensePurchase = inventory.getPurchase(SKU_CHOCOLATE_LICENSE);
                    isPremiumLicenseVersion = (PremiumLicensePurchase != null && verifyDeveloperPayload(PremiumLicensePurchase));
                }

                // Do we have the Beer?
                if (!isPremiumLicenseVersion) {
                    PremiumLicensePurchase = inventory.getPurchase(SKU_BEER_LICENSE);
                    isPremiumLicenseVersion = (PremiumLicensePurchase != null && verifyDeveloperPayload(PremiumLicensePurchase));
                }

                // Do we have the Cocktail?
                if (!isPremiumLicenseVersion) {
                    PremiumLicensePurchase = inventory.getPurchase(SKU_COCKTAIL_LICENSE);
                    isPremiumLicenseVersion = (PremiumLicensePurchase != null && verifyDeveloperPayload(PremiumLicensePurchase));
                }

                Log.d(TAG_BILLING, "User is " + (isPremiumLicenseVersion ? "LICENSE" : "PREMIUM"));
                Log.d(TAG_BILLING, "Initial inventory query finished; enabling main UI.");
            }
        };

        // Callback for when a purchase is finished
        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

                Log.d(TAG_BILLING, "Purchase finished: " + result + ", purchase: " + purchase);

                // if we were disposed of in the meantime, quit.
                if (mHelper == null) return;

                if (result.isFailure()) {
                    setLog(context, "Error purchasing: " + result);
                    return;
                }
                if (!verifyDeveloperPayload(purchase)) {
                    setLog(context, "Error purchasing. Authenticity verification failed.");
                    return;
                }

                Log.d(TAG_BILLING, "Purchase successful.");

                if (purchase.getSku().equals(SKU_PREMIUM_LICENSE) ||
                        purchase.getSku().equals(SKU_EXPRESSO_LICENSE) ||
                        purchase.getSku().equals(SKU_CHOCOLATE_LICENSE) ||
                        purchase.getSku().equals(SKU_BEER_LICENSE) ||
                        purchase.getSku().equals(SKU_COCKTAIL_LICENSE)) {
                    // bought the premium upgrade!
                    Log.d(TAG_BILLING, "Purchase is premium upgrade. Congratulating user.");
                    setLog(context, "Thank you for licensing!");
                    isPremiumLicenseVersion = true;
                }
            }
        };
    }


    /** Accepts every purchase; the developer payload is read but not checked. */
    public static boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        return true;
    }

}
