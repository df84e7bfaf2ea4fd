/*
 * Transparent activity that exists only while the detail dialog does. It builds the dialog from
 * the intent's id and brief, and finishes when that fragment detaches. Back presses go to the data
 * model the dialog set, if there is one.
 */
package com.game.paint.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.binding2.ActivityTaskDetailTransparentBinding
import com.game.paint.activity.fragment.TaskDetailDialogFragment
import com.game.paint.data.DataModel
import com.game.paint.data.DataSourceListener
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief

/**
 * Transparent host of a picture's detail: shows TaskDetailDialogFragment for the picture in the
 * intent, keeps it as its data model, and finishes when the detail goes away.
 */
class TaskDetailActivity : BaseActivity(), DataSourceListener {
    private var dataModel: DataModel? = null

    /**
     * Set through DataSourceListener, and while it is non-null, back closes the model instead of
     * the activity.
     */
    override fun setDataModel(model: DataModel?) {
        dataModel = model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityTaskDetailTransparentBinding.inflate(layoutInflater).root)
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                // A configuration change also detaches the fragment, but the activity is
                // recreated, so finishing then would close the detail.
                if (f is TaskDetailDialogFragment && !isChangingConfigurations) {
                    finish()
                }
            }
        }, false)
        // After a restart the fragment manager brings the detail back by itself.
        if (savedInstanceState != null) {
            return
        }
        val taskId = intent.getStringExtra(EXTRA_TASK_ID) ?: ""
        // A missing brief or an extra of another type gives null, so the dialog gets task type -1
        // and not done.
        val brief = intent.getSerializableExtra(EXTRA_TASK_BRIEF) as? PaintingTaskBrief
        // The caller's from value becomes the dialog's fragment tag.
        val from = intent.getStringExtra(EXTRA_FROM) ?: TAG_DETAIL
        TaskDetailDialogFragment.newInstance(
            taskId,
            brief?.taskTypeValue ?: -1,
            brief?.executeStatus == ExecuteStatus.Done,
            brief
        ).show(supportFragmentManager, from)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Copied to a local val so that the mutable property can be smart-cast.
        val model = dataModel
        if (model != null) {
            model.close()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        private const val EXTRA_TASK_ID = "extra_task_id"
        private const val EXTRA_TASK_BRIEF = "extra_task_brief"
        private const val EXTRA_FROM = "extra_from"
        private const val TAG_DETAIL = "app_task_detail_dialog"

        fun createIntent(activity: Activity, id: String, brief: PaintingTaskBrief, from: String): Intent {
            // The brief goes in as a Serializable extra, which onCreate reads back with
            // getSerializableExtra.
            return Intent(activity as Context, TaskDetailActivity::class.java)
                .putExtra(EXTRA_TASK_ID, id)
                .putExtra(EXTRA_TASK_BRIEF, brief)
                .putExtra(EXTRA_FROM, from)
        }
    }
}
