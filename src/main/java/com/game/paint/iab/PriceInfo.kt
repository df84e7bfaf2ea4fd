package com.game.paint.iab

/**
 * A store price saved in the preferences (as Gson JSON), for when the store gives none.
 */
data class PriceInfo(val sku: String, val price: Double, val currency: String?)

data class PriceInfoList(val items: MutableList<PriceInfo> = ArrayList())
