package com.game.paint.manager.resource

/**
 * Ids of the tasks that an operation (save, restart, delete) is working on, so that a second
 * operation on the same task is refused until the first one removes its id.
 */
class IdSet {
    private val ids = HashSet<String>()

    fun containsId(id: String): Boolean = ids.contains(id)

    fun addId(id: String) {
        ids.add(id)
    }

    fun removeId(id: String) {
        ids.remove(id)
    }
}
