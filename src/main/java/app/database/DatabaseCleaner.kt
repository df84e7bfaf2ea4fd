/*
 * Wraps a single clear call on PaintingDataBaseProxy behind an instance method.
 */
package app.database

import android.app.Application
import com.game.paint.database.PaintingDataBaseProxy

class DatabaseCleaner(@JvmField val application: Application) {
    fun clearDatabase() {
        PaintingDataBaseProxy.clear()
    }
}
