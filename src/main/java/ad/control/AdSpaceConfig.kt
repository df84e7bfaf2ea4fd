/*
 * Holds one placement's type, name, show frequency, minimum interval and load timeout.
 */
package ad.control

data class AdSpaceConfig(
    val adType: String = "",
    val adName: String,
    val freq: Int = 1,
    val intervalSeconds: Long? = null,
    val timeoutSecond: Int? = null
)
