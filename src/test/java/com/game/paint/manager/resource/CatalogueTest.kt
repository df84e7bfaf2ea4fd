/*
 * Loads the catalogue and task content through the app's own resource classes against the server
 * started by StandInServer. It follows the same path as the screens: a view model or resource
 * produces LiveData, and awaitDone observes it and pumps the main looper until a non-loading
 * Resource arrives. Before each test, the external files folder is given free space and the task
 * root is recreated. Tests cover category and page loading, download and unzip of a task, a
 * missing archive, and a disk with no free space.
 */
package com.game.paint.manager.resource

import android.app.Application
import androidx.lifecycle.LiveData
import org.robolectric.RuntimeEnvironment
import com.game.paint.StandInServer
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.request.RequestManager
import com.game.paint.manager.TaskCacheManager
import com.game.paint.manager.getTaskPath
import com.game.paint.manager.resolveRootPath
import com.game.paint.data.ResourceStatus
import app.paint.viewmodel.PaintingTaskListViewModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Runs once for the class, before any test.
            StandInServer.start()
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun roomOnTheDisk() {
        // Reports 1,000,000 blocks as total, free and available, so free-space checks on the
        // external files folder pass.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1_000_000, 1_000_000, 1_000_000)
        // The app resolves its task root once per process; Robolectric gives each test a new
        // files folder and deletes the last one, so the root resolved in an earlier test is made again.
        File(resolveRootPath(app)).mkdirs()
    }

    /**
     * Polls for up to 15 seconds, idling the main looper and sleeping 20 ms between reads. It
     * returns the first non-null value that is no longer loading, and throws with the last value
     * if none arrives in time.
     */
    private fun <T> awaitDone(data: LiveData<out Resource<T>?>): Resource<T> {
        // Observed, as the screens observe it.
        data.observeForever { }
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            val value = data.value
            if (value != null && !value.isLoading) return value
            Thread.sleep(20)
        }
        throw AssertionError("still loading: ${data.value}")
    }

    /** The category's first page, loaded as the library screen's view model asks for it. */
    private fun loadPage(key: String): List<PaintingTaskBrief> {
        // The key selects the category whose first page is loaded.
        val viewModel = PaintingTaskListViewModel(app, key, "gallery", false, false)
        val list = viewModel.getTaskList()
        // The list is taken first, then refreshTasks starts the load that fills it.
        viewModel.refreshTasks()
        val result = awaitDone(list)
        assertTrue("${result.message}", result.isSuccess)
        return result.data!!.toList()
    }

    @Test
    fun categoriesAndAPageOfBriefsLoadFromTheCatalogue() {
        val resource = LibraryTaskListResource()
        resource.refresh(app, false, true)
        val categories = awaitDone(resource.getCategories())
        assertTrue(categories.isSuccess)
        // Category keys come back in catalogue order.
        assertEquals(listOf("cat_animals", "cat_places"), categories.data!!.map { it.key })

        // cat_animals is expected to contain only t003.
        assertEquals(listOf("t003"), loadPage("cat_animals").map { it.id })
    }

    @Test
    fun aTaskDownloadsUnzipsAndItsResourceIsComplete() {
        val id = loadPage("cat_animals").first().id
        val result = awaitDone(TaskCacheManager.getPaintingTask(app, id))
        assertTrue("${result.message}", result.isSuccess)
        assertEquals(PaintingTask.Status.READY, result.data!!.getStatus())
        assertEquals(ResourceStatus.Ready, result.data!!.getResourceStatus())
        val dir = File(getTaskPath(app, id))
        // These four files are expected in the task folder after unzipping.
        assertTrue(listOf("config", "contourv", "finished", "thumbs.jpg").all { File(dir, it).exists() })
    }

    @Test
    fun aMissingPictureEndsInTheDownloadErrorPath() {
        val brief = PaintingTaskBrief(id = "t404")
        // Built from the base URL property with its trailing slash removed, so the path does not
        // get a double slash; t404 has no archive on the server.
        brief.url = System.getProperty(RequestManager.BASE_URL_PROPERTY)!!.trimEnd('/') + "/picture/t404/content.zip"
        val manager = PaintingTaskResourceManager(app, brief.id, brief)
        val result = awaitDone(manager.resourceLiveData)
        assertTrue(result.isError)
        // Excluding DownloadNotEnough shows this failure comes from the download itself, not from
        // the disk-space check.
        assertTrue("${result.throwable}", result.throwable is DownloadError && result.throwable !is DownloadNotEnough)
        // A failed download leaves the resource incomplete.
        assertFalse(manager.isResourceComplete())
    }

    @Test
    fun aFullDiskStopsTheDownload() {
        val brief = loadPage("cat_places").first()
        // Zero free and available blocks are set only after the page has loaded, so only the task
        // download sees a full disk.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1_000_000, 0, 0)
        val result = awaitDone(PaintingTaskResourceManager(app, brief.id, brief).resourceLiveData)
        assertTrue("${result.throwable}", result.throwable is DownloadNotEnough)
    }
}
