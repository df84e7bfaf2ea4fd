/*
 * Keeps an in-memory set of recorded categories per source key; recording a pair twice stores it
 * once, and clear forgets all sources.
 */
package com.game.paint.manager

object CategoryStore {
    private val categoriesByFrom = HashMap<String, HashSet<String>>()

    fun clear() {
        categoriesByFrom.clear()
    }

    /**
     * An unknown source answers false.
     */
    fun isCategoryRecorded(from: String, category: String): Boolean {
        if (!categoriesByFrom.containsKey(from)) return false
        return categoriesByFrom[from]?.contains(category) ?: false
    }

    fun recordCategory(from: String, category: String) {
        val categorySet = categoriesByFrom[from]
        if (categorySet == null) {
            categoriesByFrom[from] = hashSetOf(category)
        } else if (!categorySet.contains(category)) {
            categorySet.add(category)
        }
    }
}
