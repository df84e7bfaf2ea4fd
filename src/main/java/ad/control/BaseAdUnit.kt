/*
 * Abstract AdUnit subtype that passes all constructor arguments through unchanged.
 */
package ad.control

abstract class BaseAdUnit(adId: String, autoLoad: Boolean, retryOnFailure: Boolean, maxRetryCount: Int = -1) :
    AdUnit(adId, autoLoad, retryOnFailure, maxRetryCount) {
}
