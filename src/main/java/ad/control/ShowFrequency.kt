/*
 * Decides whether an ad placement should show, allowing one show per frequency calls. It uses a
 * counter stored through the ad listener under a key built from adName.
 */
package ad.control

/**
 * 展示频次控制
 */
class ShowFrequency(var frequency: Int) {
    var adName: String? = null
    var showAd: Boolean? = null
    /**
     * Null while adName is unset. In that case no counter is read and showAd keeps its previous
     * value.
     */
    val frequencyKey: String?
        get() = adName?.let { "AdSystemShowFrequency_$it" }

    companion object {
        const val TAG = "ShowFrequency"
    }

    fun reset() {
    }

    /**
     * @param doAdvance 需立即加1
     */
    fun shouldShow(doAdvance: Boolean): Boolean {
        if (frequency == 0) {
            return false
        }
        if (frequency == 1) {
            return true
        }
        if (doAdvance) {
            frequencyKey?.let {
                // A missing listener is treated as count 1.
                val skipCount = AdListenerHolder.getAdListener()?.getAdSpaceIndex(it) ?: 1
                showAd = skipCount == frequency
                AdLog.logDebugWithTag(
                    TAG,
                    " $adName doAdvance=$doAdvance, frequency=$frequency, skipCount=$skipCount, result=$showAd"
                )
                // The counter cycles through 1..frequency. With frequency 3, count 1 stores 2,
                // count 2 stores 3, and count 3 shows and stores 4 mod 3 = 1.
                var nextSkipCount = skipCount + 1
                if (nextSkipCount > frequency) {
                    nextSkipCount = nextSkipCount.mod(frequency)
                }
                // A result of 0 is mapped to 1; for example, frequency 2 with a stored count of 3
                // gives 4 mod 2 = 0.
                if (nextSkipCount == 0) {
                    // 计数从1开始
                    nextSkipCount = 1
                }

                AdListenerHolder.getAdListener()?.logAdSpaceCount(it, nextSkipCount)
            }
        } else {
            // Reads the counter without advancing it.
            frequencyKey?.let {
                showAd = (AdListenerHolder.getAdListener()?.getAdSpaceIndex(it) ?: 1) == frequency
            }
        }
        return showAd ?: false
    }

    override fun toString(): String {
        return "ShowFrequency(frequency=$frequency, adName=$adName, showAd=$showAd)"
    }
}
