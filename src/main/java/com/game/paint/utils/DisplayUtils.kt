package com.game.paint.utils

/**
 * The display and device helpers that callers reach as DisplayUtils are AppUtils' own.
 */
typealias DisplayUtils = AppUtils
