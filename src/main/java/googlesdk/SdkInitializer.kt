package googlesdk

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Whether the Google Mobile Ads SDK has finished starting; AdMob units do not request ads before.
 */
object SdkInitializer {
    private val initialized = AtomicBoolean(false)

    @JvmStatic
    fun isInitialized(): Boolean = initialized.get()

    @JvmStatic
    fun setInitialized(value: Boolean) {
        initialized.set(value)
    }
}
