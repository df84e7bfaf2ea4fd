/*
 * Supplies ViewModelProvider with PaintingTaskViewModel instances built from the application and
 * task id that this factory holds.
 */
package app.paint.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PaintingTaskViewModelFactory(
    private val appContext: Application,
    private val id: String,
    private val functionName: String? = null
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Built the same way for whatever modelClass is requested, then cast to T.
        return PaintingTaskViewModel(
            appContext,
            id
        ) as T
    }
}
