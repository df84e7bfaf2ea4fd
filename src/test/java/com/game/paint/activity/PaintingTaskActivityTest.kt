package com.game.paint.activity

import androidx.recyclerview.widget.RecyclerView
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.ResourceStatus
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.manager.getTaskPath
import com.paint.by.number.coloring.book.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaintingTaskActivityTest {
    @Test
    fun samplePictureOpensWithItsColours() {
        val context = RuntimeEnvironment.getApplication()
        val dir = File(getTaskPath(context, "t001"))
        dir.mkdirs()
        for (name in listOf("config", "contourv", "finished", "thumbs.jpg")) {
            File("stubs/server/data/pictures/t001", name).copyTo(File(dir, name), true)
        }
        val brief = PaintingTaskBrief(id = "t001", title = "t001")
        PaintingTaskHelper.insertResourceState(brief, ResourceStatus.Ready)

        val intent = PaintingTaskActivity.createIntent(context, brief, "library")
        val activity = Robolectric.buildActivity(PaintingTaskActivity::class.java, intent).setup().get()
        val palette = activity.findViewById<RecyclerView>(R.id.group_id_list)
        val deadline = System.currentTimeMillis() + 10_000
        while ((palette.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(2, palette.adapter?.itemCount)
    }
}
