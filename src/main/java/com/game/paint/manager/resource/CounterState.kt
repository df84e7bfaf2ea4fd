/*
 * Holds an integer counter in LiveData that starts at zero. setCounter writes it directly and, if
 * that direct write throws (as LiveData does off the main thread), posts it instead.
 */
package com.game.paint.manager.resource

import androidx.lifecycle.MutableLiveData

class CounterState {
    private val counter: MutableLiveData<Int> = MutableLiveData()

    init {
        reset()
    }

    fun getCounter(): MutableLiveData<Int> {
        return counter
    }

    fun reset() {
        counter.value = 0
    }

    fun setCounter(n: Int) {
        // A direct write makes the new value visible at once. postValue would deliver it later on
        // the main thread.
        try {
            counter.value = n
        } catch (ex: Exception) {
            counter.postValue(n)
        }
    }

    companion object {
        private val TAG = SyncStateRepository::class.java.simpleName
    }
}
