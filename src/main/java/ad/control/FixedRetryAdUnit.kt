/*
 * Ad unit base that fixes maxRetryCount at -1, making retries unlimited when enabled.
 */
package ad.control

abstract class FixedRetryAdUnit(adId: String, autoLoad: Boolean, reloadOnFailure: Boolean) :
    AdUnit(adId, autoLoad, reloadOnFailure, -1) {
}
