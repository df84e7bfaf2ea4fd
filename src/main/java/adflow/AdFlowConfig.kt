package adflow

/**
 * Switch of the ad flow that takes over the painting screen's entry interstitial and banner. This
 * flavour has no ad flow, so the screen shows them itself.
 */
object AdFlowConfig {
    const val isEnabled: Boolean = false
}
