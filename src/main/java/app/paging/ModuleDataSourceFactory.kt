/*
 * Creates ModuleContentDataSource instances for one module key; each create call disables the held
 * PageTracker, whose page is otherwise touched only by reset setting it back to 1.
 */
package app.paging

import androidx.paging.DataSource
import com.game.paint.data.PaintingTaskBrief

class ModuleDataSourceFactory(private val moduleKey: String) : DataSource.Factory<Int, PaintingTaskBrief>() {

    var pageTracker = PaintingTaskDataSourceFactory.PageTracker()

    companion object {
        fun createDataSource(moduleKey: String): DataSource<Int, PaintingTaskBrief> {

            return ModuleContentDataSource(moduleKey)
        }
    }

    fun reset() {
        pageTracker.page = 1
    }

    override fun create(): DataSource<Int, PaintingTaskBrief> {
        pageTracker.enabled = false

        return createDataSource(
            moduleKey
        )
    }

}
