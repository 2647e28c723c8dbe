/*
 * Stand-in for the billing helper's purchase (see IabHelper); the stand-in store never makes one.
 */
package com.quadanex.clipboard.inapp;

public class Purchase {
    private String sku;
    private String developerPayload;

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
