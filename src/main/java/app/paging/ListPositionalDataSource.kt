package app.paging

import androidx.paging.PositionalDataSource

/**
 * @param items the items for `PositionalDataSource` to load from.
 */
class ListPositionalDataSource<T>(items: List<T>?) : PositionalDataSource<T>() {

    val items: List<T>? = items

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<T>) {
        // With a null list nothing is passed to the callback.
        if (items == null) {
            return
        }
        val totalCount = items.size
        val position = computeInitialLoadPosition(params, totalCount)
        val loadSize = computeInitialLoadSize(params, position, totalCount)

        // Only a range lying wholly inside the list is delivered, so subList never goes out of
        // bounds.
        if (position <= totalCount && position + loadSize <= totalCount) {
            callback.onResult(items.subList(position, position + loadSize), position, totalCount)
        }
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<T>) {
        if (items == null) {
            return
        }

        // Requests are clamped to the end of the list, so subList never goes out of bounds.
        if (params.startPosition >= items.size) {
            // trying to load past the end of data, ignore
            return
        } else if (params.startPosition + params.loadSize > items.size) {
            // requested range runs past the end of data, deliver what remains
            callback.onResult(items.subList(params.startPosition, items.size))
            return
        }
        val sublist = items.subList(params.startPosition, params.startPosition + params.loadSize)
        callback.onResult(sublist)
    }
}
