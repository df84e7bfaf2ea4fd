/*
 * Hands a ViewModelProvider a PaintingTaskViewModel bound to the application and task id given at
 * construction; modelClass is not consulted, so the cast assumes that type was requested.
 */
package com.game.paint.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the painting screen's PaintingTaskViewModel for one task id. */
class PaintingTaskViewModelFactory(
    private val appContext: Application,
    private val id: String
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PaintingTaskViewModel(appContext, id) as T
    }
}
