/*
 * Holds one text per two-letter language code, read from and written to JSON under those keys
 * through both Gson and LoganSquare annotations. forLanguage maps a code to its field and falls
 * back to English, then to an empty string.
 */
package com.game.paint.tasklist

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import java.util.Locale
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Name() builds the empty instance that the mapper fills field
 * by field, and data class equality compares all sixteen texts.
 */
@JsonObject
data class Name(
    @SerializedName("ar") @JsonField(name = ["ar"]) var arabic: String? = null,
    @SerializedName("de") @JsonField(name = ["de"]) var german: String? = null,
    @SerializedName("es") @JsonField(name = ["es"]) var spanish: String? = null,
    @SerializedName("fr") @JsonField(name = ["fr"]) var french: String? = null,
    @SerializedName("hi") @JsonField(name = ["hi"]) var hindi: String? = null,
    @SerializedName("it") @JsonField(name = ["it"]) var italian: String? = null,
    @SerializedName("pt") @JsonField(name = ["pt"])var portuguese: String? = null,
    @SerializedName("ru") @JsonField(name = ["ru"]) var russian: String? = null,
    @SerializedName("th")@JsonField(name = ["th"]) var thai: String? = null,
    @SerializedName("cn")@JsonField(name = ["cn"]) var chineseChina: String? = null,
    @SerializedName("en")@JsonField(name = ["en"]) var english: String? = null,
    @SerializedName("zh") @JsonField(name = ["zh"])var chinese: String? = null,
    @SerializedName("vi") @JsonField(name = ["vi"])var vietnamese: String? = null,
    @SerializedName("id") @JsonField(name = ["id"])var indonesian: String? = null,
    @SerializedName("ja") @JsonField(name = ["ja"])var japanese: String? = null,
    @SerializedName("ko") @JsonField(name = ["ko"]) var korean: String? = null
) {
    // Falls back to English, then to an empty string, when no text exists for the language
    fun forLanguage(language: String) =  when (language) {
        // The argument is compared exactly as given, while each Locale(...).language is lowercase.
        // So "DE" goes to else and returns english. With french null and english "Paint",
        // forLanguage("fr") gives "Paint".
        Locale("ar").language -> arabic
        Locale("de").language -> german
        Locale("ru").language -> russian
        Locale("th").language -> thai
        Locale("fr").language -> french
        Locale("pt").language -> portuguese
        Locale("it").language -> italian
        Locale("es").language -> spanish
        Locale("hi").language -> hindi
        Locale("id").language -> indonesian
        Locale("ja").language -> japanese
        // Locale("zh", "cn").language is just "zh", with the country dropped, so forLanguage("zh")
        // returns chineseChina from this branch.
        Locale("zh", "cn").language -> chineseChina
        Locale("zh").language -> chinese
        Locale("ko").language -> korean
        Locale("vi").language -> vietnamese
        else -> english
    } ?: english  ?: ""

    /**
     * Labels each field by its JSON key rather than its property name, so logged output matches
     * the serialized keys.
     */
    override fun toString(): String =
        "Name(ar=$arabic, de=$german, es=$spanish, fr=$french, hi=$hindi, it=$italian, pt=$portuguese" +
            ", ru=$russian, th=$thai, cn=$chineseChina, en=$english, zh=$chinese, vi=$vietnamese, id=$indonesian" +
            ", ja=$japanese, ko=$korean)"
}
