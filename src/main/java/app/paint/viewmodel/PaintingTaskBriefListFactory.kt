/*
 * Builds a PaintingTaskBriefListViewModel for one list type, whatever model class is requested,
 * through an unchecked cast.
 */
package app.paint.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

public class PaintingTaskBriefListFactory(private val application: Application, private val type: Int) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PaintingTaskBriefListViewModel(application, type) as T
    }
}
