/*
 * Gathers reporting entry points keyed by the ReportContent enum, which maps each tracked moment
 * to a token from ReportTokens and, for a few constants, to a fixed event name. Callers such as
 * MediaBuyReporter read a content's token to decide whether a report applies. They then pass the
 * content with a value, currency and Bundle to the matching report method. defaultValue is the one
 * revenue threshold, shared by getThreshold and the three-day MAX revenue check.
 */
package com.game.paint.tracking

import android.os.Bundle
import tokens.ReportTokens

object ReportHelper {
    val debug = false
    /**
     * Threshold in USD for accumulated MAX revenue after 72 hours; MediaBuyReporter also sends
     * this number, not the real total, as the reported revenue.
     */
    val defaultValue = 0.4


    fun reportPurchase(
        content: ReportContent,
        value: Double,
        currency: String,
        orderId: String?
    ) {
    }

    fun reportWithBundle(content: ReportContent, bundle: Bundle) {
    }

    fun reportEvent(eventName: String, bundle: Bundle) {
    }

    fun report(content: ReportContent) {
    }

    fun reportAdShow() {
    }

    fun reportAdLoaded() {
    }

    /**
     * Returns the same constant as defaultValue, so changing defaultValue changes both this result
     * and the threshold check.
     */
    fun getThreshold(): Double = defaultValue

    fun reportContent(content: ReportContent) {
    }

    fun reportToken(
        token: String,
        bundle: Bundle
    ) {
    }

    /**
     * MediaBuyReporter calls this with AdRevenueExceedIn3Days, the fixed threshold as revenue,
     * "USD", and the actual sum as a string under "revenue" in the bundle.
     */
    fun reportRevenue(
        content: ReportContent,
        revenue: Double,
        currency: String,
        bundle: Bundle
    ) {
    }

    fun clear() {
    }

    fun configure(
        testDeviceDataMatch: Boolean,
        testDeviceMode: Boolean,
        GDPR: Boolean
    ) {
    }

    fun flush() {
    }

    fun reset() {
    }

    /**
     * Each constant stands for one tracked moment; getToken gives its token, and eventName gives a
     * fixed name for a few constants.
     */
    enum class ReportContent {

        // google play 购买 拉起付费页面事件
        TokenIab, TokenIab2,

        //任务列表页面 任务item点击
        TokenLibraryTaskClick,
        TokenTaskDetailPageLoaded,
        TokenTaskFinishPageShow,

        //后台叠加完成 任务的事件
        TokenTaskFinishCount1,
        /**
         * The TaskFinishCount constants are not contiguous: after 8 they jump to 10, 12, 15, 20,
         * 25, 30, 40, 50, 70 and 80, and each needs its own branch in getToken.
         */
        TokenTaskFinishCount2,
        TokenTaskFinishCount3,
        TokenTaskFinishCount4,
        TokenTaskFinishCount5,
        TokenTaskFinishCount6,
        TokenTaskFinishCount7,
        TokenTaskFinishCount8,
        TokenTaskFinishCount10,
        TokenTaskFinishCount12,
        TokenTaskFinishCount15,
        TokenTaskFinishCount20,
        TokenTaskFinishCount25,
        TokenTaskFinishCount30,
        TokenTaskFinishCount40,
        TokenTaskFinishCount50,
        TokenTaskFinishCount70,
        TokenTaskFinishCount80,

        //后台叠加72小时内完成 任务的事件
        TokenTask72HrFinishCount4,
        /**
         * The 72Hr variants exist only for 4, 6, 8 and 10.
         */
        TokenTask72HrFinishCount6,
        TokenTask72HrFinishCount8,
        TokenTask72HrFinishCount10,

        //画廊item点击
        TokenGalleryImageClick3,
        /**
         * Gallery click constants cover 3 through 8, with no lower counts.
         */
        TokenGalleryImageClick4,
        TokenGalleryImageClick5,
        TokenGalleryImageClick6,
        TokenGalleryImageClick7,
        TokenGalleryImageClick8,

        //unlock界面转化事件
        TokenUnlockAdShow,
        TokenFinishCreate,

        //1日留存
        Token1DayRetention,

        //广告展示
        AdImpression,
        /**
         * Per-format impression constants sit beside the general AdImpression, and each resolves
         * to its own token.
         */
        RewardAdImpression,
        InterstitialAdImpression,
        BannerAdImpression,

        //广告总收入
        AdRevenueExceedIn3Days;

        /**
         * Computed getter with no backing field, so each read calls getToken and thus ReportTokens
         * again.
         */
        val value: String
            get() = getToken()

        /**
         * The when covers every constant with no else branch; used as an expression, Kotlin
         * rejects the build if a new constant lacks a case here.
         */
        fun getToken(): String {
            return when (this) {
                TokenIab -> ReportTokens.tokenIab()
                TokenIab2 -> ReportTokens.tokenIab2()
                TokenLibraryTaskClick -> ReportTokens.tokenLibraryTaskClick()
                TokenTaskDetailPageLoaded -> ReportTokens.tokenTaskDetailPageLoaded()
                TokenTaskFinishPageShow -> ReportTokens.tokenTaskFinishPageShow()

                TokenTaskFinishCount1 -> ReportTokens.tokenTaskFinishCount1()
                TokenTaskFinishCount2 -> ReportTokens.tokenTaskFinishCount2()
                TokenTaskFinishCount3 -> ReportTokens.tokenTaskFinishCount3()
                TokenTaskFinishCount4 -> ReportTokens.tokenTaskFinishCount4()
                TokenTaskFinishCount5 -> ReportTokens.tokenTaskFinishCount5()
                TokenTaskFinishCount6 -> ReportTokens.tokenTaskFinishCount6()
                TokenTaskFinishCount7 -> ReportTokens.tokenTaskFinishCount7()
                TokenTaskFinishCount8 -> ReportTokens.tokenTaskFinishCount8()
                TokenTaskFinishCount10 -> ReportTokens.tokenTaskFinishCount10()
                TokenTaskFinishCount12 -> ReportTokens.tokenTaskFinishCount12()
                TokenTaskFinishCount15 -> ReportTokens.tokenTaskFinishCount15()
                TokenTaskFinishCount20 -> ReportTokens.tokenTaskFinishCount20()
                TokenTaskFinishCount25 -> ReportTokens.tokenTaskFinishCount25()
                TokenTaskFinishCount30 -> ReportTokens.tokenTaskFinishCount30()
                TokenTaskFinishCount40 -> ReportTokens.tokenTaskFinishCount40()
                TokenTaskFinishCount50 -> ReportTokens.tokenTaskFinishCount50()
                TokenTaskFinishCount70 -> ReportTokens.tokenTaskFinishCount70()
                TokenTaskFinishCount80 -> ReportTokens.tokenTaskFinishCount80()

                TokenTask72HrFinishCount4 -> ReportTokens.tokenTask72HrFinishCount4()
                TokenTask72HrFinishCount6 -> ReportTokens.tokenTask72HrFinishCount6()
                TokenTask72HrFinishCount8 -> ReportTokens.tokenTask72HrFinishCount8()
                TokenTask72HrFinishCount10 -> ReportTokens.tokenTask72HrFinishCount10()

                TokenGalleryImageClick3 -> ReportTokens.tokenGalleryImageClick3()
                TokenGalleryImageClick4 -> ReportTokens.tokenGalleryImageClick4()
                TokenGalleryImageClick5 -> ReportTokens.tokenGalleryImageClick5()
                TokenGalleryImageClick6 -> ReportTokens.tokenGalleryImageClick6()
                TokenGalleryImageClick7 -> ReportTokens.tokenGalleryImageClick7()
                TokenGalleryImageClick8 -> ReportTokens.tokenGalleryImageClick8()

                TokenUnlockAdShow -> ReportTokens.tokenUnlockAdShow()
                TokenFinishCreate -> ReportTokens.tokenFinishCreate()
                Token1DayRetention -> ReportTokens.token1DayRetention()

                AdImpression -> ReportTokens.adImpression()
                RewardAdImpression -> ReportTokens.rewardAdImpression()
                InterstitialAdImpression -> ReportTokens.interstitialAdImpression()
                BannerAdImpression -> ReportTokens.bannerAdImpression()
                // MediaBuyReporter.accumulateMaxRevenue returns early when this token is blank.
                AdRevenueExceedIn3Days -> ReportTokens.adRevenueExceedIn3Days()

            }
        }


        /**
         * Only TokenIab and seven TokenTaskFinishCount constants (3, 5, 8, 10, 12, 15 and 20) have
         * names; every other constant, including TokenIab2 and TokenTaskFinishCount4, yields an
         * empty string.
         */
        val eventName: String
            get() {
                return when (this) {
                    TokenIab -> "IAP_Revenue"

                    TokenTaskFinishCount3 -> "TaskFinishedActivity_onCreate3"
                    TokenTaskFinishCount5 -> "TaskFinishedActivity_onCreate5"
                    TokenTaskFinishCount8 -> "TaskFinishedActivity_onCreate8"
                    TokenTaskFinishCount10 -> "TaskFinishedActivity_onCreate10"
                    TokenTaskFinishCount12 -> "TaskFinishedActivity_onCreate12"
                    TokenTaskFinishCount15 -> "TaskFinishedActivity_onCreate15"
                    TokenTaskFinishCount20 -> "TaskFinishedActivity_onCreate20"


                    else -> ""
                }
            }
    }
}
