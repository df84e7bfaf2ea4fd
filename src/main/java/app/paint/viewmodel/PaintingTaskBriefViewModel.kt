/*
 * Wraps one cached task brief, looked up by id in TaskCacheManager, in a LiveData made for this
 * view model. Building the view model reads loadBrief, which forces the lazy lookup, so the search
 * runs once during construction.
 */
package app.paint.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.TaskCacheManager

public class PaintingTaskBriefViewModel(private val application: Application, private val taskId: String) : ViewModel() {
    private val briefMutable: MutableLiveData<PaintingTaskBrief> by lazy { createBrief(this) }
    /**
     * Must stay below briefMutable, because this initializer reads its lazy delegate.
     */
    private val brief: LiveData<PaintingTaskBrief> = loadBrief()

    private fun createBrief(viewModel: PaintingTaskBriefViewModel): MutableLiveData<PaintingTaskBrief> {
        val task: PaintingTaskBrief? = TaskCacheManager.findTaskBrief(viewModel.taskId)
        val liveData: MutableLiveData<PaintingTaskBrief> = MutableLiveData()
        // The value is set once from the cache search, or null if the id is not found, and later
        // cache changes do not update it. LiveData.value's setter throws off the main thread, so
        // construction must happen there.
        liveData.value = task
        return liveData
    }

    public fun getTaskId(): String {
        return taskId
    }

    public fun getBrief(): LiveData<PaintingTaskBrief> {
        return brief;
    }

    public fun loadBrief(): LiveData<PaintingTaskBrief> {
        return briefMutable;
    }
}
