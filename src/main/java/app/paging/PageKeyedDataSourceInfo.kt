/*
 * Value holder for a list key, page number and per-page item count.
 */
package app.paging

data class PageKeyedDataSourceInfo(
    val listKey: String = "",
    val page: Int = 1,
    val pageDataCount: Int = 0,
)
