/*
 * Builds a filtered copy of a PagedList: matching items are copied into a list served by
 * ListPositionalDataSource, fetched on one shared background thread, with notifications posted to
 * the main thread.
 */
package app.paging

import android.os.Handler
import android.os.Looper
import androidx.paging.PagedList
import java.util.ArrayList
import java.util.concurrent.Executors

private val filterFetchExecutor = Executors.newSingleThreadExecutor()

fun <T> PagedList<T>.filterPagedList(predicate: (index: Int, item: T) -> Boolean): PagedList<T> {
    val handler = Handler(Looper.getMainLooper())

    val source = ArrayList<T>()
    // The index passed to the predicate is the position in the original list, not in the result.
    for ((index, item) in withIndex()) {
        if (predicate(index, item)) {
            source.add(item)
        }
    }

    return PagedList.Builder(
        ListPositionalDataSource(source),
        config
    )
        .setFetchExecutor(filterFetchExecutor)
        .setNotifyExecutor { command -> handler.post(command) }
        .build()
}
