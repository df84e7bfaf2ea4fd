/*
 * Builds a PaintingTaskListViewModel from a list key, a source name and a flag. The source
 * defaults to "gallery" and the flag to false.
 */
package app.paint.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

public class PaintingTaskListFactory(
    private val application: Application, private val taskListKey: String,
    private val from: String = "gallery", private val includeHidden: Boolean = false
) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PaintingTaskListViewModel(
            application,
            taskListKey,
            from,
            true,
            includeHidden
        ) as T
    }
}
