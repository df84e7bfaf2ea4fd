/*
 * Pairs each subscription plan with its store SKU and product type, and both use subscriptions.
 */
package com.game.paint.activity

import billing.BillingConstants

/**
 * The store's two subscription plans.
 */
enum class PromotionPlans(val sku: String, val productType: String) {
    YEARLY("39.99_yearly_freetrial_sub", BillingConstants.ProductType.subscriptions),
    MONTHLY("9.99_monthly_sub", BillingConstants.ProductType.subscriptions)
}
