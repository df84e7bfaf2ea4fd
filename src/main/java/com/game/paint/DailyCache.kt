/*
 * Holds the daily module items preloaded by PreviewPreloader, with atomic load flags.
 */
package com.game.paint

import com.game.paint.data.ModuleContentItems
import java.util.concurrent.atomic.AtomicBoolean

class DailyCache {
    var loaded = AtomicBoolean(false)
    var loading = AtomicBoolean(false)
    var dailyItems: ModuleContentItems? = null
}
