/*
 * Restarts a painting task from the detail dialog. It checks the preview files on the caller's
 * coroutine context, then, on the main thread, opens PaintingTaskActivity and dismisses the
 * dialog.
 */
package com.game.paint.activity.fragment

import androidx.fragment.app.FragmentActivity
import com.game.paint.activity.PaintingTaskActivity
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.PaintingTaskHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun restartTaskAfterPositive(
    fragment: TaskDetailDialogFragment,
    parentActivity: FragmentActivity,
    taskBrief: PaintingTaskBrief?
) {
    PaintingTaskHelper.checkPreviewFiles(taskBrief)
    withContext(Dispatchers.Main) {
        // Does nothing if the fragment was detached while the file check ran.
        if (!fragment.isAdded) return@withContext
        fragment.dialogDismissed = true
        val moduleKey = fragment.arguments?.getString("extra_module_key") ?: ""
        // A null brief falls back to one built from taskId, and a missing module key becomes an
        // empty string.
        val intent = PaintingTaskActivity.Companion.createIntent(
            parentActivity,
            taskBrief ?: PaintingTaskBrief(fragment.taskId),
            "my_works_restart",
            moduleKey = moduleKey,
            realFrom = "taskDetail"
        )
        if (fragment.dailyDate.isNotEmpty()) {
            intent.putExtra("daily_date", fragment.dailyDate)
        }
        parentActivity.startActivity(intent)
        fragment.dismissAllowingStateLoss()
    }
}
