package ui.popview

/**
 * A pop view that asks for a permission. It may show when shouldShowRationale allows it, and
 * showing it makes the request. Lower priority values are tried first.
 */
interface PermissionAction {
    val requestCode: Int

    fun requestPermission()

    fun shouldShowRationale(hadPermissionBefore: Boolean): Boolean

    fun priority(): Int = 0

    fun canShow(forced: Boolean): Boolean = shouldShowRationale(forced)

    fun isShown(): Boolean = false

    fun show() = requestPermission()
}
