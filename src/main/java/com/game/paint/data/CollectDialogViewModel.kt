/*
 * Android view model whose only state is the Application it was built with, exposed as a field.
 */
package com.game.paint.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class CollectDialogViewModel(appContext: Application) : AndroidViewModel(appContext) {
    @JvmField
    val application = appContext

    fun ignorePlaceholder(placeholder: String) {
        // 占位方法
    }


}
