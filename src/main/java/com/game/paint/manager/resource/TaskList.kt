package com.game.paint.manager.resource

/**
 * TaskCacheManager's name for the paged list of one category.
 */
typealias TaskList = PaintingTaskListResource
