/*
 * Maps the source keys of a configured ad pool, such as "adx" or "bidder", to enum constants.
 */
package com.lib.ad.module

import android.text.TextUtils

/**
 * 配置的广告池中的广告源
 */
enum class ModuleAdSource(val sourceKey: String) {
    ADX("adx"),

    ADX_INS("adx_ins"),

    BIDDER("bidder"),

    ADMOB("admob");

    companion object {
        /**
         * An empty or unknown key falls back to ADMOB, so this never returns null, and matching is
         * exact and case-sensitive.
         */
        fun fromKey(key: String): ModuleAdSource {
            if (TextUtils.isEmpty(key)) {
                return ADMOB
            }
            for (adSource in values()) {
                if (adSource.sourceKey == key) {
                    return adSource
                }
            }
            return ADMOB
        }
    }
}
