/*
 * Builds a ServerTimeViewModel with the application context for any requested modelClass, and
 * casts the result to the requested type.
 */
package com.game.paint.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ServerTimeViewModelFactory(private val appContext: Application) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ServerTimeViewModel(appContext) as T
    }
}
