package adsdk

/**
 * The ad space under the name BaseActivity uses; ad.control.AdSpace is the one definition.
 */
typealias Ad = ad.control.AdSpace
