package com.game.paint.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The key that click counts are kept under: one per calendar day (its twin cache names it
 * "today"), so each day's clicks count afresh.
 */
object UserUtils {
    fun getUserId(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
}
