package com.game.paint.ad

/**
 * The placement manager under the name some callers use; AdManager is the one definition.
 */
typealias AdSpaceManager = AdManager
