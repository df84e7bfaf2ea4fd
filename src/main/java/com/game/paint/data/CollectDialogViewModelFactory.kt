/*
 * Supplies one CollectDialogViewModel: create builds it on the first call, keeps it in viewModel,
 * and hands back that same instance on every later call.
 */
package com.game.paint.data

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CollectDialogViewModelFactory(appContext: Application) : ViewModelProvider.NewInstanceFactory() {

    @JvmField
    var viewModel: CollectDialogViewModel? = null

    @JvmField
    val application = appContext

    fun ignorePlaceholder(placeholder: String) {
        // 占位方法
    }


    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A value put into viewModel from outside before create runs is returned instead of a
        // newly built one.
        if (viewModel == null) {
            viewModel = CollectDialogViewModel(appContext = application)
        }
        return viewModel as T
    }
}
