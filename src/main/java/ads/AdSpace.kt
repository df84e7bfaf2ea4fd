package ads

/**
 * The ad space under the name the painting screen uses; ad.control.AdSpace is the one definition.
 */
typealias AdSpace = ad.control.AdSpace
