/*
 * Stand-in for the billing helper's inventory (see IabHelper): the purchases owned, by SKU. The
 * stand-in store sells nothing, so it stays empty.
 */
package com.quadanex.clipboard.inapp;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
