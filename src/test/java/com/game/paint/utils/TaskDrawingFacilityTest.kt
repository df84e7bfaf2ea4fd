/*
 * The helpers here copy the sample files into a task folder and mark the resource Ready. They load
 * the task through PaintingTaskResourceManager, prepare a TaskDrawingFacility, and tap as the view
 * does. Every asynchronous step is awaited by pumping the main looper until a value appears. Tests
 * check the loaded structure, that a tap paints only regions of the current colour group, and that
 * progress saved with insertExecuteState returns on a second load.
 */
package com.game.paint.utils

import android.content.Context
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintSection
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.ResourceStatus
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.manager.getTaskPath
import com.game.paint.manager.resource.PaintingTaskResourceManager
import com.game.paint.manager.resource.Resource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The engine under the painting screen, on the stand-in's sample picture t001 (group 0: one square
 * in the middle; group 1: a band at the top and one at the bottom), laid into the app's task
 * folder and loaded the way the screen loads it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TaskDrawingFacilityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A relative path, resolved from the directory the tests run in.
     */
    private val sample = File("stubs/server/data/pictures/t001")

    /**
     * Copies the four sample files into the task folder and records a Ready resource row, so
     * loading can read the local files.
     */
    private fun layTask(id: String): PaintingTaskBrief {
        val dir = File(getTaskPath(context, id))
        dir.mkdirs()
        for (name in listOf("config", "contourv", "finished", "thumbs.jpg")) {
            // Overwrites any copy left from an earlier run.
            File(sample, name).copyTo(File(dir, name), true)
        }
        val brief = PaintingTaskBrief(id = id, title = id)
        PaintingTaskHelper.insertResourceState(brief, ResourceStatus.Ready)
        return brief
    }

    /**
     * Polls for up to 10 seconds, idling the main looper and sleeping 10 ms between tries, and
     * returns the first non-null value.
     */
    private fun <T> await(what: String, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out: $what")
    }

    private fun load(brief: PaintingTaskBrief): Resource<PaintingTask> {
        val manager = PaintingTaskResourceManager(context, brief.id, brief)
        // A new manager for each call, so a second load reads the files and the database again.
        return await("task load") { manager.resourceLiveData.value?.takeIf { !it.isLoading } }
    }

    private fun prepare(task: PaintingTask): TaskDrawingFacility {
        val facility = TaskDrawingFacility(task)
        // Holds the Throwable from onError, a message on SVG parse failure, or true on success.
        var outcome: Any? = null
        facility.prepareDrawingResourcesAsync(context, object : TaskDrawingFacility.PrepareCallback {
            override fun onError(e: Throwable) {
                outcome = e
            }
            override fun onSvgParseFailed() {
                outcome = "svg parse failed"
            }
            override fun onComplete() {
                // Does not overwrite an earlier failure, so a late onComplete cannot hide it.
                if (outcome == null) outcome = true
            }
        })
        // Prints the stack trace when an exception arrived, then fails unless the outcome is
        // exactly true.
        assertEquals(true, await("facility ready") { outcome }.also { (it as? Throwable)?.printStackTrace() })
        return facility
    }

    /** The view's tap path: the task finds the section, the facility paints it, the task records it. */
    private fun tap(task: PaintingTask, facility: TaskDrawingFacility, x: Int, y: Int): PaintSection? {
        // A point outside any paintable section of the current group returns null before anything
        // is painted.
        val section = task.findSectionAt(x, y) ?: return null
        var result: Boolean? = null
        facility.handleTouch(section, object : TaskDrawingFacility.SectionCallback {
            override fun onResult(success: Boolean, section: PaintSection?) {
                // The task records the section only on success, as the view does.
                if (success && section != null) task.addSection(section)
                result = success
            }
        })
        // Waits for the callback and requires success.
        assertTrue(await("tap result") { result })
        return section
    }

    @Test
    fun samplePictureLoadsWithItsGroupsSectionsAndNumbers() {
        val task = load(layTask("t001")).data!!
        assertTrue(task.isReady())
        assertEquals(3, task.getSectionCount())
        assertEquals(listOf(0, 1), task.allSectionGroups.map { it.id })
        // Group 0 holds one section and group 1 holds two.
        assertEquals(1, task.getSectionCountOf(0))
        assertEquals(2, task.getSectionCountOf(1))
        // Labels are the group id as text.
        assertEquals(listOf("1", "1"), task.getSectionGroup(1)!!.sectionList.map { it.label })
        assertEquals(0, task.currentGroupId)
        assertEquals(ExecuteStatus.None, task.getExecuteStatus())
    }

    @Test
    fun tapFillsOnlyTheRegionOfTheCurrentColourAndOtherColoursChangeNothing() {
        val task = load(layTask("t001-tap")).data!!
        val facility = prepare(task)
        val bitmap = facility.executingBitmap!!
        // Pixels are sampled before any tap, for comparison afterwards.
        val inSquare = bitmap.getPixel(1024, 1024)
        val inTopBand = bitmap.getPixel(100, 100)
        val topBand = task.getSectionGroup(1)!!.sectionList[0]

        // group 0 is current: a tap on the top band (group 1) finds nothing to paint
        assertNull(tap(task, facility, 100, 100))
        assertEquals(0, task.finishedCount)

        val section = tap(task, facility, 1024, 1024)!!
        assertEquals(0, section.label.toInt())
        assertTrue(task.isSectionDone(section))
        assertFalse(task.isSectionDone(topBand))
        // The square's pixel changed after the tap.
        assertNotEquals(inSquare, bitmap.getPixel(1024, 1024))
        // The top band's pixel is unchanged.
        assertEquals(inTopBand, bitmap.getPixel(100, 100))
        assertEquals(ExecuteStatus.Processing, task.getExecuteStatus())
        // the square was the last of its colour, so the nearest pending colour is group 1
        assertTrue(task.selectNearestGroup())
        assertEquals(1, task.currentGroupId)
    }

    @Test
    fun savedProgressSurvivesAReload() {
        val brief = layTask("t001-save")
        val task = load(brief).data!!
        // the screen's SectionUpdateAction records a painted section this way
        val section = task.findSectionAt(1024, 1024)!!
        task.addSection(section)
        // Saves the region id string, status and section count the way the screen does.
        PaintingTaskHelper.insertExecuteState(
            task.getTaskId(), task.getRegionIdsString(), task.getExecuteStatus(), task.getSectionCount()
        )

        // A second load builds a new task from the files and the saved state.
        val reloaded = load(brief).data!!
        assertEquals(ExecuteStatus.Processing, reloaded.getExecuteStatus())
        assertEquals(1, reloaded.finishedCount)
        // The reloaded task is a new object, so its section is found again by id.
        assertTrue(reloaded.isSectionDone(reloaded.allSectionGroups.first().sectionList.first { it.id == section.id }))
    }
}
