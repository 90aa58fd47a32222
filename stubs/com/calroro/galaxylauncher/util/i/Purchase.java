// Stand-in for the in-app billing helper's Purchase (not the real billing library: billing is not
// rebuilt here). Only code in this package (a test) can make one.
package com.calroro.galaxylauncher.util.i;

public class Purchase {
    private final String sku;
    private final String developerPayload;

    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase{sku=" + sku + "}";
    }
}
