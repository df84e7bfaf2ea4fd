/*
 * Fetches server data once at construction and again on each requestServerTime call, reporting
 * progress through resultLiveData. It posts LOADING first, then enqueues a Retrofit call. A
 * failure, a missing body or missing data posts an error, while received data goes through
 * emitServerData. That step runs a Single on an io thread, which stores the data, may compare its
 * date with the device date into dateMatchLiveData, and hands the data to an observer on the main
 * thread that posts SUCCESS.
 */
package com.game.paint.manager.resource

import android.util.Log
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.game.paint.data.ServerData
import com.game.paint.request.RequestManager
import com.game.paint.request.ResultData
import com.game.paint.utils.LogUtils
import com.game.paint.utils.MiscPrefs
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ServerTimeManager {

    /**
     * Latest data received, assigned on an io thread inside emitServerData.
     */
    private var serverData: ServerData? = null

    private val resultLiveData: MutableLiveData<Resource<ServerData>> = MutableLiveData()

    /**
     * Starts true, and stays true when the date check is switched off in preferences.
     */
    private val dateMatchLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>(true)

    fun getResultLiveData(): MutableLiveData<Resource<ServerData>> {
        return resultLiveData
    }

    fun getDateMatchLiveData(): MutableLiveData<Boolean> {
        return dateMatchLiveData
    }

    /**
     * Construction starts the first request immediately, so LOADING is posted before any caller
     * can observe.
     */
    init {
        requestServerTime()
    }

    private fun emitServerData(serverData: ServerData, observer: SingleObserver<ServerData>) {
        Single.create(SingleOnSubscribe<com.game.paint.data.ServerData> { emitter ->
            this@ServerTimeManager.serverData = serverData
            // The preference defaults to true, so the date check runs unless it was explicitly
            // turned off.
            if (MiscPrefs.getBoolean("PalGames_prefCheckServerData", true)) {
                val providedDateParts: Triple<Int, Int, Int> = serverData.dateParts
                val today = Calendar.getInstance()
                val year: Int = today.get(Calendar.YEAR)
                // Calendar months are zero-based, so a month index of 2 becomes 3 before being
                // compared with the second part of dateParts.
                val month: Int = today.get(Calendar.MONTH) + 1
                val day: Int = today.get(Calendar.DAY_OF_MONTH)
                // postValue is needed because this runs on an io thread. All three parts must
                // equal the device's year, month and day for true.
                dateMatchLiveData.postValue(providedDateParts.first == year && providedDateParts.second == month && providedDateParts.third == day)
            }
            // observeOn routes this result to the main thread.
            emitter.onSuccess(serverData)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    @UiThread
    fun requestServerTime() {
        // This observer only receives data that emitServerData passes on. Network and body errors
        // bypass it and are posted directly.
        val observer = object : SingleObserver<ServerData> {
            override fun onSubscribe(d: Disposable) {
                // Ignore this
            }

            override fun onSuccess(serverData: com.game.paint.data.ServerData) {
                // setValue works here because the observer runs on the main thread through
                // observeOn.
                resultLiveData.value = Resource.success(serverData)
            }

            override fun onError(e: Throwable) {
                LogUtils.logVerboseWithTrace(TAG, "fetch server time onError", e)
                resultLiveData.value = Resource.error(e.message, null)
            }
        }
        // A failed call or a missing body replaces this LOADING value with an error; emitted data
        // reaches the observer.
        resultLiveData.postValue(Resource.loading(null))
        // enqueue runs the call asynchronously, so this method returns right after posting
        // LOADING.
        RequestManager.getCommonApiSync().serverData
            .enqueue(object : Callback<ResultData<ServerData>> {
                override fun onFailure(call: Call<ResultData<ServerData>>, t: Throwable) {
                    LogUtils.logVerboseWithTrace(
                        TAG,
                        "refreshServerTime.onFailure",
                        t
                    )
                    resultLiveData.postValue(Resource.error(t.message, null))
                }

                override fun onResponse(
                    call: Call<ResultData<ServerData>>,
                    response: Response<ResultData<ServerData>>
                ) {
                    val body: ResultData<ServerData>? = response.body()
                    // Retrofit gives no body for a non-2xx response, so such a reply is logged
                    // and reported as an error.
                    if (body == null) {
                        LogUtils.logDebug(
                            TAG,
                            "Null request response"
                        )
                        resultLiveData.postValue(Resource.error("Null request response", null))
                        return
                    }
                    // A body whose data is null is also reported as an error and never reaches
                    // emitServerData.
                    val serverData: ServerData = body.data ?: run {
                        resultLiveData.postValue(Resource.error("Empty server data", null))
                        return
                    }
                    Log.d(TAG, serverData.toString())
                    emitServerData(serverData, observer)
                }
            })
    }

    companion object {
        private val TAG = ServerTimeManager::class.java.simpleName
    }
}
