/*
 * The screen shown after a picture is finished. It loads the finished image file for the task id
 * from the intent and closes when its close button is tapped. createIntent packs the task, index,
 * theme and module extras that callers pass.
 */
package com.game.paint.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.game.paint.data.PaintingTask
import com.paint.by.number.coloring.book.R
import java.io.File

/**
 * The finishing screen the painting screen opens when a picture is done: it shows the finished
 * picture (its finished image, which came with the picture's files) and closes on its close button.
 */
class TaskFinishingActivity : BaseActivity() {

    companion object {
        const val EXTRA_ID = "extra_id"
        const val EXTRA_TASK_KEY = "extra_task_key"
        const val EXTRA_INDEX = "extra_index"
        const val EXTRA_THEME_KEY = "extra_theme_key"
        const val EXTRA_THEME_NAME = "extra_theme_name"
        const val EXTRA_THEME_BRIEF = "extra_theme_brief"
        const val EXTRA_THEME_PREVIEW = "extra_theme_preivew"
        const val EXTRA_MODULE_KEY = "extra_module_key"

        /**
         * Puts all eight extras under the keys above, and the theme preview key keeps its spelling
         * as written.
         */
        fun createIntent(
            context: Context, taskId: String, taskKey: String, index: Int, themeKey: String,
            themeName: String, themeBrief: String, themePreview: String, moduleKey: String
        ): Intent = Intent(context, TaskFinishingActivity::class.java)
            .putExtra(EXTRA_ID, taskId)
            .putExtra(EXTRA_TASK_KEY, taskKey)
            .putExtra(EXTRA_INDEX, index)
            .putExtra(EXTRA_THEME_KEY, themeKey)
            .putExtra(EXTRA_THEME_NAME, themeName)
            .putExtra(EXTRA_THEME_BRIEF, themeBrief)
            .putExtra(EXTRA_THEME_PREVIEW, themePreview)
            .putExtra(EXTRA_MODULE_KEY, moduleKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_finishing)
        // A missing id becomes an empty string, and that is what gets passed to getFinishedPath.
        val taskId = intent.getStringExtra(EXTRA_ID).orEmpty()
        val preview = File(PaintingTask.getFinishedPath(this, taskId))
        // Disk and memory caches are both skipped, so Glide reads the file each time and does not
        // show an older image cached for the same path.
        Glide.with(this).load(preview).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            .into(findViewById<AppCompatImageView>(R.id.iv_finished_image))
        findViewById<AppCompatImageView>(R.id.iv_finishing_close).setOnClickListener { finish() }
    }
}
