package com.game.paint.worker

/**
 * One local push: its texts, the key of the item it opens and its banner picture URL.
 */
class PushData(
    private val title: String?,
    private val subTitle: String?,
    private val itemKey: String?,
    private val banner: String?
) {
    fun getTitle(): String? = title

    fun getSubTitle(): String? = subTitle

    fun getItemKey(): String? = itemKey

    fun getBanner(): String? = banner
}
