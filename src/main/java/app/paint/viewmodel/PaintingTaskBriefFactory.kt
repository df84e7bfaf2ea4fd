/*
 * Builds a PaintingTaskBriefViewModel for one task id, whatever model class is requested, through
 * an unchecked cast.
 */
package app.paint.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

public class PaintingTaskBriefFactory(private val application: Application, private val taskId: String): ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: java.lang.Class<T>): T {
        return PaintingTaskBriefViewModel(application, taskId) as T
    }
}
