package com.game.paint.utils

/**
 * The preference accessors that callers reach as PreferenceHelper are MiscPrefs' own.
 */
typealias PreferenceHelper = MiscPrefs
