/*
 * Builds the list adapters used for painting tasks, filling in the fixed constructor flags for
 * each kind of list.
 */
package app.daily

import android.content.Context
import androidx.lifecycle.LifecycleOwner

class PaintingListFactory {

    companion object {

        // --- 全局任务列表 Adapter ---
        fun createTaskList(
            context: Context, 
            showEmptyState: Boolean = false
        ): TaskListAdapter {
            // showEmptyState is also passed on as the adapter's isFromDaily flag; see
            // TaskListAdapter.
            return TaskListAdapter(context, showEmptyState)
        }

        // --- 分类列表 Adapter ---
        fun createBriefList(
            context: Context, 
            photoType: Int, 
            category: String?, // 未使用的参数
            owner: LifecycleOwner? = null, 
            isFromDaily: Boolean = false
        ): PaintingTaskBaseAdapter {
            // The positional arguments match createLocalList's named ones: not free, load more on,
            // no icon unlock, listType 0, so the two lists differ only in listType 0 versus 1.
            return PaintingTaskBaseAdapter(context, false, true, photoType, false, 0, owner, isFromDaily)
        }

        // --- 本地画作列表 Adapter ---
        fun createLocalList(
            context: Context, 
            photoType: Int, 
            owner: LifecycleOwner? = null, 
            isFromDaily: Boolean = false
        ): PaintingTaskBaseAdapter {
            return PaintingTaskBaseAdapter(
                context = context,
                isFree = false,
                loadMore = true,
                photoType = photoType,
                hasIconUnlock = false,
                listType = 1,
                owner = owner,
                isFromDaily = isFromDaily
            )
        }
    }
}
