package app.paint.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val appContext: Application) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Builds CoinViewModel whatever modelClass asks for. The unchecked cast holds only when the
     * caller requests that type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CoinViewModel(appContext) as T
    }
}
