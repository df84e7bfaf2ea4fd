package com.game.paint.manager.resource

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.game.paint.PreviewPreloader
import com.game.paint.request.RequestManager
import com.game.paint.tasklist.TaskCategory
import com.game.paint.utils.LogUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The library's categories, asked from the catalogue (`getTaskList`) with the given mpInfo.
 */
class LibraryTaskListResource(private val mpInfo: String = "") {
    private val categories = MutableLiveData<Resource<List<TaskCategory>>>()
    private var disposable: Disposable? = null

    fun getCategories(): LiveData<Resource<List<TaskCategory>>> = categories

    /**
     * With fromPkg, the categories PreviewPreloader already fetched at start are used when there
     * are any; otherwise the catalogue is asked. defalt is passed by the screens as they call it.
     */
    fun load(context: Context, fromPkg: Boolean, defalt: Boolean = true) {
        val preloaded = PreviewPreloader.gallery.categories?.taskList
        if (fromPkg && !preloaded.isNullOrEmpty()) {
            categories.value = Resource.success(preloaded)
            return
        }
        refresh(context, false, true)
    }

    /**
     * Asks the catalogue again. A request still running is kept unless force is set.
     */
    fun refresh(context: Context, isVip: Boolean, force: Boolean) {
        val running = disposable
        if (running != null && !running.isDisposed) {
            if (!force) {
                return
            }
            running.dispose()
        }
        categories.value = Resource.loading(categories.value?.data)
        disposable = Single.fromCallable {
            val response = RequestManager.getCommonApiSync().getTaskList(mpInfo).execute()
            if (!response.isSuccessful) {
                throw IllegalStateException("HTTP ${response.code()}")
            }
            response.body()?.data?.taskList ?: emptyList()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                categories.value = Resource.success(list)
            }, { e ->
                LogUtils.logDebug("tag_gallery", "load categories failed: ${e.message}")
                categories.value = Resource.error(e.message, categories.value?.data)
            })
    }
}
