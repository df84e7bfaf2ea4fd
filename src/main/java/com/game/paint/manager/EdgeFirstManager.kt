/*
 * Wraps a lazily created EdgeFirstCountResource, exposes its count LiveData and accepts only
 * non-negative increments. The maxCount constant of 3 is not enforced anywhere in this object.
 */
package com.game.paint.manager

import androidx.lifecycle.MutableLiveData

import com.game.paint.manager.resource.EdgeFirstCountResource

object EdgeFirstManager {

    const val maxCount = 3

    private val edgeFirstCountResource by lazy { EdgeFirstCountResource() }

    val edgeFirstCountLiveData: MutableLiveData<Int>
        get() = edgeFirstCountResource.countLiveData

    fun addEdgeFirstCount(count: Int) {
        if (count < 0) return
        edgeFirstCountResource.addCount(count)
    }
}
