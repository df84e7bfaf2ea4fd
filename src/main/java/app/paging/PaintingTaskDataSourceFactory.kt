/*
 * Creates PaintingTaskDataSource instances that share the one PageTracker held by the factory, so
 * the page counter outlives each recreated data source. nextPage and resetPage move that shared
 * counter, and each create call first sets the tracker's enabled flag from resetOnCreate, then
 * passes the same tracker along.
 */
package app.paging

import androidx.paging.DataSource
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.utils.LogUtils.logDebug

class PaintingTaskDataSourceFactory(
    private val listKey: String,
    private val isSticky: Boolean,
    private val isFeatured: Boolean,
    private val resetOnCreate: Boolean = false,
    private val from: String = "",
) : DataSource.Factory<Int, PaintingTaskBrief>() {

    var page = PageTracker()

    companion object {
        private val TAG = PaintingTaskDataSourceFactory::class.java.simpleName

        fun createDataSource(
            listKey: String,
            isSticky: Boolean,
            isFeatured: Boolean,
            pageTracker: PageTracker,
            from: String = ""
        ): DataSource<Int, PaintingTaskBrief> {
            return PaintingTaskDataSource(
                listKey,
                isSticky,
                isFeatured,
                pageTracker,
                from
            )
        }
    }

    fun nextPage() {
        page.page = page.page + 1
    }

    fun resetPage() {
        page.page = 1
    }

    override fun create(): DataSource<Int, PaintingTaskBrief> {
        // With the default resetOnCreate of false, every new source gets a disabled tracker.
        page.enabled = resetOnCreate
        logDebug(TAG, "PaintingTaskDataSourceFactory create currentPage ${page.page}")
        return createDataSource(listKey, isSticky, isFeatured, page, from)
    }

    /**
     * Mutable page counter starting at 1; ModuleDataSourceFactory also keeps its own instance.
     */
    class PageTracker {
        var page = 1  // start page
        var enabled = false
    }
}
