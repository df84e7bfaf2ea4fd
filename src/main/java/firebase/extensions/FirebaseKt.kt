/*
 * Adds a Firebase.crashlytics property that returns the shared ReportManager instance, and a
 * deprecated setCustomKeys that runs a builder block on a FirebaseConfigBuilder wrapping that
 * manager.
 */
package firebase.extensions

import com.google.firebase.ktx.Firebase
import reporting.ReportManager

public val Firebase.crashlytics: ReportManager
    get() = ReportManager.getInstance()

@Deprecated(
    message = "Migrate to use the KTX API from the main module: https://firebase.google.com/docs/android/kotlin-migration.",
    replaceWith = ReplaceWith(""),
)
public inline fun ReportManager.setCustomKeys(init: FirebaseConfigBuilder.() -> Unit) {
    FirebaseConfigBuilder(this).init()
}
