// Stand-in for the in-app billing helper's Inventory (not the real billing library: billing is not
// rebuilt here). It holds no purchase unless a test in this package has added one to OWNED.
package com.calroro.galaxylauncher.util.i;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
    /** What the user owns. Empty: only a test in this package adds to it. */
    static final List<Purchase> OWNED = new ArrayList<>();

    private final List<Purchase> purchases = new ArrayList<>(OWNED);

    Inventory() {
    }

    public Purchase getPurchase(String sku) {
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(sku)) {
                return purchase;
            }
        }
        return null;
    }
}
