package com.game.paint.manager.resource

/**
 * Loading state carried by [Resource] and posted by the paged data sources.
 */
enum class Status {
    LOADING,
    SUCCESS,
    ERROR
}
