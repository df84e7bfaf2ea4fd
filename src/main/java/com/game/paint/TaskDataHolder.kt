/*
 * Holds task categories, a brief task list and a source string, plus two AtomicBoolean flags that
 * callers can test and set atomically.
 */
package com.game.paint

import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.tasklist.TaskCategoryList
import java.util.concurrent.atomic.AtomicBoolean

class TaskDataHolder {
    var loadingFlag: AtomicBoolean = AtomicBoolean(false)
    var syncFlag: AtomicBoolean = AtomicBoolean(false)
    var categories: TaskCategoryList? = null
    var briefList: PaintingTaskBriefList? = null
    var source: String = ""
}
