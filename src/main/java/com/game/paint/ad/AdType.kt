/*
 * Maps ad-network type strings to enum constants by exact, case-sensitive equality with typeName.
 * fromString falls back to AD_TYPE_INVALID after reporting the unknown string through
 * AdErrorReporter. hasType and isAdmobType only answer with a boolean and report nothing.
 */
package com.game.paint.ad

import android.text.TextUtils

enum class AdType(val typeName: String) {

    /**
     * fromString("invalid") returns this constant without reporting, so callers cannot tell it
     * apart from the fallback for an unknown string.
     */
    AD_TYPE_INVALID("invalid"),

    AD_TYPE_ADMOB_APP_OPEN_AD("admob_app_open_ad"),

    AD_TYPE_ADMOB_NATIVE_AD("admob_native_ad"),

    AD_TYPE_ADMOB_INS_AD("admob_ins_ad"),

    AD_TYPE_ADMOB_BANNER_AD("admob_banner_ad"),

    AD_TYPE_ADMOB_REWARD_AD("admob_reward_ad"),

    AD_TYPE_MAX_INS_AD("max_ins_ad"),

    AD_TYPE_ADX("adx"),

    AD_TYPE_FB_NATIVE("fb_native_ad"),

    AD_TYPE_SMAATO_BANNER_AD("smaato_banner_ad"),

    AD_TYPE_MAX_BANNER_AD("max_banner_ad"),

    AD_TYPE_INMOBI_BANNER_AD("inmobi_banner_ad"),

    AD_TYPE_PUBMATIC_BANNER_AD("pubmatic_banner_ad"),

    AD_TYPE_TOPON_BANNER_AD("topon_banner_ad"),

    AD_TYPE_TOPON_INS_AD("topon_inter_ad"),

    AD_TYPE_TOPON_REWARD_AD("topon_reward_ad");

    companion object {

        @JvmStatic
        fun fromString(name: String): AdType {
            // This is a linear scan over values(), which creates a fresh array on every call; the
            // first constant whose typeName matches is returned.
            for (type in values()) {
                if (type.typeName == name) return type
            }
            AdErrorReporter.reportError(IllegalArgumentException("Invalid ad type string $name"), "", name)
            return AD_TYPE_INVALID
        }

        @JvmStatic
        fun hasType(name: String): Boolean {
            return values().any { it.typeName == name }
        }

        @JvmStatic
        fun isAdmobType(name: String): Boolean {
            // Only the five admob_ constants count: "admob_reward_ad" gives true, while
            // "max_ins_ad" or "" give false.
            return !TextUtils.isEmpty(name) && (AD_TYPE_ADMOB_APP_OPEN_AD.typeName == name || AD_TYPE_ADMOB_NATIVE_AD.typeName == name || AD_TYPE_ADMOB_INS_AD.typeName == name || AD_TYPE_ADMOB_BANNER_AD.typeName == name || AD_TYPE_ADMOB_REWARD_AD.typeName == name)
        }
    }
}
