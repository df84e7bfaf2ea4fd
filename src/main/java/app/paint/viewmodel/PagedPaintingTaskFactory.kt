/*
 * Builds a PagedPaintingTaskViewModel from a module key and list type, whatever model class is
 * requested, through an unchecked cast.
 */
package app.paint.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

public class PagedPaintingTaskFactory(private val application: Application, private val moduleKey: String, private val listType: Int) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: java.lang.Class<T>): T {
        return PagedPaintingTaskViewModel(application, moduleKey, listType) as T
    }
}
