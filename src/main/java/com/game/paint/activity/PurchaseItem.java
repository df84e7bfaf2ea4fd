package com.game.paint.activity;

import androidx.annotation.NonNull;

import com.game.paint.iab.Merchandise;

/**
 * One purchase the store or the unlock dialog asks for: the SKU, its Play product type, and the
 * merchandise it pays out.
 */
public class PurchaseItem {
    private final String sku;
    private final String productType;
    private final Merchandise merchandise;

    public PurchaseItem(String sku, String productType, Merchandise merchandise) {
        this.sku = sku;
        this.productType = productType;
        this.merchandise = merchandise;
    }

    public String getSku() {
        return sku;
    }

    public String getProductType() {
        return productType;
    }

    @NonNull
    @Override
    public String toString() {
        return "PurchaseItem(sku=" + sku + ", productType=" + productType + ", merchandise=" + merchandise + ")";
    }
}
