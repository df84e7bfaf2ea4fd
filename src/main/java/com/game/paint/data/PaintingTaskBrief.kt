/*
 * Holds one painting task as the server describes it. The constructor properties are filled by
 * Gson or LoganSquare from JSON keys, while the body properties carry state kept on the device,
 * such as collection, progress, local files and UGC flags. List code can call isContentSame,
 * getVersion and getUpdatePayload to decide whether a card changed and how to rebind it, and the
 * status helpers all read executeStatus. The date getters split dateText into three parts, and
 * isDateToday and isDateReached build on them.
 */
package com.game.paint.data

import com.google.gson.annotations.SerializedName
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.BuildConfig
import java.io.Serializable
import java.util.Calendar

/**
 * Each field is named for two parsers, and the names agree except for subNew: SerializedName maps it to
 * "sub_new" and LoganSquare to "is_new". A missing key leaves the default, so downloadNum stays
 * 100.
 */
@JsonObject
data class PaintingTaskBrief(
    @SerializedName("id")
    @JsonField(name = ["id"])
    var id: String = "",

    @SerializedName("title")
    @JsonField(name = ["title"])
    var title: String = "",

    @SerializedName("brief")
    @JsonField(name = ["brief"])
    var brief: String? = null,

    @SerializedName("description")
    @JsonField(name = ["description"])
    var description: String? = null,

    @SerializedName("preview")
    @JsonField(name = ["preview"])
    var preview: String = "",

    @SerializedName("preview_clean")
    @JsonField(name = ["preview_clean"])
    var previewClean: String? = null,

    @SerializedName("preview_square")
    @JsonField(name = ["preview_square"])
    var previewSquare: String? = null,

    @SerializedName("preview_finish")
    @JsonField(name = ["preview_finish"])
    var previewFinish: String? = null,

    @SerializedName("finish")
    @JsonField(name = ["finish"])
    var finish: String? = null,

    @SerializedName("url")
    @JsonField(name = ["url"])
    var url: String? = null,

    @SerializedName("category_sub")
    @JsonField(name = ["category_sub"])
    var sub_script: Int = 0,

    @SerializedName("date")
    @JsonField(name = ["date"])
    var dateText: String = "",

    @SerializedName("video_sub")
    @JsonField(name = ["video_sub"])
    var videoAd: Int = 0,

    @SerializedName("resource_total")
    @JsonField(name = ["resource_total"])
    var resourceTotal: Int = 0,

    @SerializedName("sub_new")
    @JsonField(name = ["is_new"])
    var subNew: Int = 0,

    @SerializedName("ori_layout")
    @JsonField(name = ["ori_layout"])
    var taskTypeValue: Int = 0,

    @SerializedName("preview_gif")
    @JsonField(name = ["preview_gif"])
    var previewAnimation: String? = null,

    @SerializedName("show_gray")
    @JsonField(name = ["show_gray"])
    var showGray: Int = 0,

    @SerializedName("banner_img2")
    @JsonField(name = ["banner_img2"])
    var bannerImg: String? = null,

    @SerializedName("swap_url")
    @JsonField(name = ["swap_url"])
    var gpUrl: String? = null,

    @SerializedName("download_num")
    @JsonField(name = ["download_num"])
    var downloadNum: Int = 100,

    @SerializedName("unit_price")
    @JsonField(name = ["unit_price"])
    var unitPrice: Int = 0,

    @SerializedName("color_price_list")
    @JsonField(name = ["color_price_list"])
    var colorPriceList: List<ColorPrice>? = null,

    @SerializedName("social_url")
    @JsonField(name = ["social_url"])
    var socialUrl: String? = null,

    @SerializedName("designer")
    @JsonField(name = ["designer"])
    var designer: Designer? = null,

    @SerializedName("designer_name")
    @JsonField(name = ["designer_name"])
    var designerName: String? = "",

    @SerializedName("last_update_time")
    @JsonField(name = ["last_update_time"])
    var moduleEventLastUpdateTime: Long? = null,

    @SerializedName("music")
    @JsonField(name = ["music"])
    var music: String? = null,

    @SerializedName("block")
    @JsonField(name = ["block"])
    var block: Int = 0,

    @SerializedName("created_at")
    @JsonField(name = ["created_at"])
    var createdAt: Long = 0,

    @SerializedName("likes")
    @JsonField(name = ["likes"])
    var likes: Int = 0,

    @SerializedName("owner")
    @JsonField(name = ["owner"])
    var owner: Owner? = null,

    @SerializedName("blind")
    @JsonField(name = ["blind"])
    var blind: Int = 0,


    // animation
    @SerializedName("gifZip")
    @JsonField(name = ["gifZip"])
    var animGifUrl: String? = null,

    @SerializedName("pic1")
    @JsonField(name = ["pic1"])
    var pic1: String? = null,

    @SerializedName("pic1Gif")
    @JsonField(name = ["pic1Gif"])
    var pic1Gif: String? = null,

    @SerializedName("pic2")
    @JsonField(name = ["pic2"])
    var pic2: String? = null,

    @SerializedName("pic3")
    @JsonField(name = ["pic3"])
    var pic3: String? = null,

    @SerializedName("pic4")
    @JsonField(name = ["pic4"])
    var pic4: String? = null,

    @SerializedName("colorNum1")
    @JsonField(name = ["colorNum1"])
    var colorNum1: String? = null,

    @SerializedName("colorNum2")
    @JsonField(name = ["colorNum2"])
    var colorNum2: String? = null,

    @SerializedName("colorNum3")
    @JsonField(name = ["colorNum3"])
    var colorNum3: String? = null,

    @SerializedName("colorNum4")
    @JsonField(name = ["colorNum4"])
    var colorNum4: String? = null,

    @SerializedName("theme_key")
    @JsonField(name = ["theme_key"])
    var themeKey: String = "",

    @SerializedName("theme_name")
    @JsonField(name = ["theme_name"])
    var themeName: String = "",

    @SerializedName("theme_preview")
    @JsonField(name = ["theme_preview"])
    var themePreview: String = "",

    @SerializedName("theme_brief")
    @JsonField(name = ["theme_brief"])
    var themeBrief: String = "",

    @SerializedName("module_key")
    @JsonField(name = ["module_key"])
    var moduleKey: String = "",

    @SerializedName("colors")
    @JsonField(name = ["colors"])
    var moduleBannerPreviewList: List<ModuleBannerPreview>? = null,

    @SerializedName("opened_at")
    @JsonField(name = ["opened_at"])
    var openAt: Long? = null,

    @SerializedName("badge_url")
    @JsonField(name = ["badge_url"])
    var badgeUrl: String? = null,

    @SerializedName("desc")
    @JsonField(name = ["desc"])
    var todayTipsText: String? = null,

    var itemType: Int = 0,
) : Serializable {

    @Retention(AnnotationRetention.SOURCE)
    annotation class SourceRetained

    // Properties declared in the class body, unlike the constructor ones, take no part in the
    // data-class equals, hashCode, copy or toString. Several of them, such as isCollect,
    // collectTime and executeStatus, are compared only in isContentSame.
    var listKey: String? = null

    var jigsawPiecesResId: Int = 0

    var jigsawIsRotate: Boolean = false

    var jigsawIsLandscape: Boolean = false

    var isCollect: Int = 0


    var collectTime: Long = 0


    // Since equals ignores this property, only isContentSame and getVersion read it.
    var lastUpdateTime: Long = 0


    // Drives the status helpers. None turns needsPreviewRefresh off, Processing turns needsRefresh
    // on, and Done makes isCompletedCard true and turns isSubNewPending off.
    var executeStatus: com.game.paint.data.ExecuteStatus = com.game.paint.data.ExecuteStatus.None

    var dailyTag = 0

    var completeCount = 0

    var realFrom: String = ""

    var localFinishFilePath: String = ""

    var transferUrl: String? = null


    var transferImg: String? = null

    var localPreviewFilePath: String? = null

    // Compared in isContentSame and handed out by getUpdatePayload. While no local preview time is
    // known it stays null, which also makes the payload null.
    var localPreviewFileLastModified: Long? = null

    // Read through isClickAnimEnabled, and starts true for every new brief.
    var isEnable = true
    var isUgc = false // ugc标记位
    var isUgcLiked: Boolean = false // 是否添加点赞
    var isUgcReported: Boolean = false // 是否添加举报
    var isUgcOwn: Boolean = false

    var localAnimGifPathPath: String? = null
    var percentage = 0

    // Reads give 0 unless BuildConfig.COLOR_PRICE_ENABLED is set, while writes always reach unitPrice, so a value
    // just set can read back as 0.
    var temporaryUnitPrice: Int
        get() = if (BuildConfig.COLOR_PRICE_ENABLED) unitPrice else 0
        set(value) {
            unitPrice = value
        }

    // Compares a subset of the fields, including the locally kept state
    fun isContentSame(other: Any?): Boolean {
        // Fields left out here, such as brief, description, the pic fields and the theme fields,
        // never make two briefs differ. Unit price is compared through temporaryUnitPrice, so with
        // BuildConfig.COLOR_PRICE_ENABLED off, price changes are not seen.
        return other is PaintingTaskBrief && other.id == id &&
                other.title == title && other.preview == preview &&
                other.url == url && other.sub_script == sub_script &&
                other.lastUpdateTime == lastUpdateTime && other.isCollect == isCollect && other.collectTime == collectTime &&
                other.executeStatus == executeStatus && other.dailyTag == dailyTag && other.taskTypeValue == taskTypeValue && other.completeCount == completeCount &&
                other.previewAnimation == previewAnimation && other.showGray == showGray &&
                other.temporaryUnitPrice == temporaryUnitPrice && other.colorPriceList == colorPriceList &&
                other.socialUrl == socialUrl && other.designer == designer && other.moduleEventLastUpdateTime == moduleEventLastUpdateTime &&
                other.music == music && other.subNew == subNew && other.createdAt == createdAt && other.likes == likes && other.isUgcOrOwned() == isUgcOrOwned() &&
                other.isUgcReported == isUgcReported && other.isUgcLiked == isUgcLiked && other.isUgcOwn == isUgcOwn && other.blind == blind && other.animGifUrl == animGifUrl &&
                other.isSubNewPending() == isSubNewPending() && other.openAt == openAt
                && other.localPreviewFilePath == localPreviewFilePath
                && other.localPreviewFileLastModified == localPreviewFileLastModified
    }

    // True for a brief flagged locally as UGC, and also for any brief whose JSON carried an owner
    // object, so a parsed owner alone is enough.
    fun isUgcOrOwned(): Boolean = isUgc || owner != null

    // For example, subNew 1 with executeStatus Processing gives true, and the same with Done gives
    // false. Any subNew other than 1 gives false whatever the status.
    fun isSubNewPending() = subNew == 1 && executeStatus != com.game.paint.data.ExecuteStatus.Done

    // Returns false for every brief, whatever its fields hold.
    fun isLocked(): Boolean = false

    // Falls back in order until it finds a non-null value. A square request tries previewSquare,
    // then previewClean, then preview, and any other request tries previewClean, then preview.
    // Because preview is non-null, a string always comes back, though it is whatever the JSON or
    // the default left there.
    fun getPreviewForType(flag: Boolean, square: Boolean): String {
        if (square) {
            return previewSquare ?: previewClean ?: preview
        }
        return previewClean ?: preview
    }

    // Values -1, -8 and 9 are kept, every other value maps to 0
    val displaySubScript: Int
        get() {
            // Worked through the condition: 4 fails the first clause but matches sub == 4, so it
            // gives 0. 3 passes the first clause and gives 0, and 10 does the same. -1 fails every
            // clause and is returned unchanged.
            val sub = sub_script
            return if (sub != -1 && sub != -8 && sub != 4 && sub != 9 || sub == 3 || sub == 4) 0 else sub
        }

    val isBlind: Boolean
        get() = blind == 1

    // Compares against LAYOUT_ONE, so only an ori_layout of 1 gives true.
    val isTaskTypeOne: Boolean
        get() = taskTypeValue == LAYOUT_ONE

    // date is expected as year-month-day
    val year: String?
        get() = try {
            // split returns the parts in order. With fewer than three parts the destructuring
            // throws and the getter returns null, while any parts after the third are ignored. For
            // example, text with no dash gives a single part, so year, month and day are all null.
            val (yearText, monthText, dayText) = dateText.split("-")
            yearText
        } catch (e: Exception) {
            null
        }

    val month: String?
        get() = try {
            val (yearText, monthText, dayText) = dateText.split("-")
            monthText
        } catch (e: Exception) {
            null
        }

    val day: String?
        get() = try {
            val (yearText, monthText, dayText) = dateText.split("-")
            dayText
        } catch (e: Exception) {
            null
        }

    /**
     * 该[PaintingTaskBrief]对应的picture披露时间是否是今天
     */
    val isDateToday: Boolean
        get() {
            // Each part must parse as an Int or the result is false. Leading zeros parse fine, so
            // a month part of 05 becomes 5.
            val yearValue = year?.toIntOrNull() ?: return false
            val monthValue = month?.toIntOrNull() ?: return false
            val dayValue = day?.toIntOrNull() ?: return false
            val now = Calendar.getInstance()
            // Calendar.MONTH counts from 0 while the text counts from 1, which is why 1 is added
            // here.
            return yearValue == now[Calendar.YEAR]
                    && monthValue == now[Calendar.MONTH] + 1
                    && dayValue == now[Calendar.DAY_OF_MONTH]
        }

    /**
     * 该[PaintingTaskBrief]对应的picture披露时间是否已经到达
     */
    val isDateReached: Boolean
        get() {
            // Returns false as soon as any part is missing or is not a number.
            val yearValueInt: Int = year?.toIntOrNull() ?: return false
            val monthValueInt: Int = month?.toIntOrNull() ?: return false
            val dayValueInt: Int = day?.toIntOrNull() ?: return false

            val today: Calendar = Calendar.getInstance()
            // expectCal is the same object as today. The set call moves it to midnight of the
            // parsed day in the default time zone but keeps the current milliseconds. Calendar is
            // lenient by default, so a month part of 13 rolls into the next year instead of
            // failing.
            val expectCal = today
                .apply {
                    this[yearValueInt, monthValueInt - 1, dayValueInt, 0, 0] = 0
                }

            val currentTime = System.currentTimeMillis()
            val expectTime = expectCal.timeInMillis
            // Dividing both values by 1000 compares whole seconds, so the milliseconds left in
            // expectCal cannot push the release time past now. The result is true from midnight of
            // the parsed day onward, and for every later day.
            return (expectTime / 1000) <= (currentTime / 1000)
        }

    // The list card of a started or finished task shows the player's own preview, which appears
    // on disk only after the painting screen has saved it.
    fun needsPreviewRefresh(): Boolean = executeStatus != com.game.paint.data.ExecuteStatus.None

    // A task in progress changes its preview and percentage with every save, so its card is rebound
    // on each list update.
    fun needsRefresh(): Boolean = executeStatus == com.game.paint.data.ExecuteStatus.Processing

    // Changes whenever the brief is updated, also where equals sees no difference.
    fun getVersion(): Long = lastUpdateTime

    // The time of the local preview file once it was seen; a card with one is rebound.
    fun getUpdatePayload(): Any? = localPreviewFileLastModified

    // True only for Done; Processing and None both give false.
    fun isCompletedCard(): Boolean = executeStatus == com.game.paint.data.ExecuteStatus.Done

    // The label the event tab shows on the card (the sub-script badge).
    fun getEventLabelType(): Int = displaySubScript

    // Disabled briefs get no press animation.
    fun isClickAnimEnabled(): Boolean = isEnable

    // -1 tells ProgressTextImageLayout to show its own done image.
    fun getProgressTextRes(): Int = -1

    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_CUSTOM = 1
        const val MAX_PERCENT = 100

        const val STATUS_NONE = 0

        const val STATUS_UNSET = -1

        const val STATUS_PENDING = 2

        const val STATUS_ACTIVE = 3

        const val STATUS_DONE = 4

        const val STATUS_HIDDEN = 5

        const val STATUS_LOCKED = 6

        const val STATUS_FEATURED = 7

        /**
         * SUB_INVALID and SUB_RESERVED_NINE hold -8 and 9, two of the values displaySubScript
         * passes through unchanged. SUB_TEN and SUB_ELEVEN hold 10 and 11, which displaySubScript
         * maps to 0.
         */
        const val SUB_INVALID = -8
        const val SUB_RESERVED_NINE = 9
        const val SUB_TEN = 10
        const val SUB_ELEVEN = 11

        const val LAYOUT_NONE = 0
        const val LAYOUT_ONE = 1
        const val LAYOUT_TWO = 2
        const val LAYOUT_THREE = 3
        const val LAYOUT_FOUR = 4
        const val LAYOUT_FIVE = 5
        const val LAYOUT_SIX = 6
        const val DEFAULT_TIMEOUT = (1000).toInt()

        const val GRID_NONE = 0
        const val GRID_ONE = 1

        /**
         * isBlind compares blind with 1 directly, the same value as BLIND_ON, so any other number,
         * including BLIND_OFF, reads as not blind.
         */
        const val BLIND_OFF = 0
        const val BLIND_ON = 1
    }
}
