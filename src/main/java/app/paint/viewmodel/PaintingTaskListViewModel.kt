/*
 * Serves one task list from TaskCacheManager, keyed by taskListKey and shaped by the source name
 * and the two flags.
 */
package app.paint.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.TaskCacheManager
import com.game.paint.manager.resource.Resource

/**
 * A caller that leaves out from must name the later arguments, since they have no defaults.
 */
public class PaintingTaskListViewModel(private val application: Application, private val taskListKey: String, private val from: String = "gallery", private val includeHidden: Boolean, private val sortDescending: Boolean) :AndroidViewModel(application) {
    public fun getTaskList(): LiveData<Resource<PagedList<PaintingTaskBrief>>?> {
        // Nothing is cached here, so each call asks the manager again. The source comparison
        // passes true only for "gallery".
        return TaskCacheManager.obtainTaskListLiveData(
            taskListKey,
            includeHidden,
            sortDescending,
            from == "gallery",
            from
        );
    }

    public fun updateVisibility(z: Boolean = true) {
        // Only the gallery source updates visibility; for any other source the call does nothing.
        if (from == "gallery") {
            TaskCacheManager.updateTaskListVisibility(taskListKey, z)
        }
    }

    /**
     * Reloads this list from its first page (pull to refresh).
     */
    public fun refreshTasks() {
        TaskCacheManager.refreshTaskList(taskListKey)
    }
}
