package app.attribution

/** One test of where the app was installed from (see AttributionHelper.matchesInstallSource). */
fun interface InstallSourceCheck {
    fun matches(): Boolean
}
