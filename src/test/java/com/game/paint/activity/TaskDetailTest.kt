/*
 * Drives the picture detail screen under Robolectric with native graphics. Each test first writes
 * a finished picture's files and saved state into the task folder and database. It then opens
 * TaskDetailActivity with the intent My Works would send and works the buttons and sheets of the
 * TaskDetailDialogFragment it hosts. open() must run first in every test, because it sets the
 * activity and detail fields that the view, rect, tap and download helpers read. Background work
 * is waited out by stepping the main looper and its clock through idleUntil. deleteSaved removes
 * the saved tasks and the FileProvider cache after each test.
 */
package com.game.paint.activity

import android.app.Activity
import android.app.WallpaperManager
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaCodec
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import com.airbnb.lottie.LottieAnimationView
import com.bluelinelabs.logansquare.LoganSquare
import com.game.paint.GameApplication
import com.game.paint.StandInServer
import com.game.paint.activity.fragment.TaskDetailDialogFragment
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.data.ResourceStatus
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.manager.getTaskPath
import com.paint.by.number.coloring.book.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.concurrent.TimeUnit

/** A picture saved done, opened from My Works into its detail, and the detail's jobs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TaskDetailTest {
    companion object {
        /**
         * Starts the server once for the whole class, before any test builds an activity or asks
         * for a preview URL.
         */
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
    }

    /**
     * The Robolectric application, used for task paths, strings and the content resolver. Unlike
     * activity and detail, it is ready before open() runs.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both are set only by open(); any helper that reads them before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: TaskDetailActivity
    private lateinit var detail: TaskDetailDialogFragment

    @After fun deleteSaved() {
        // Deletes all four ids whichever one a test opened. The anim folder that
        // aPictureWithItsAnimationDownloadsItsGif writes under t001 goes too, so a later test in
        // the same process finds neither.
        listOf("t001", "t002", "t003", "t004").forEach { PaintingTaskHelper.deleteTaskAndExecuteState(it) }
        File(getTaskPath(app, "t001"), "anim").deleteRecursively()
        // FileProvider keeps its folders for the process, and the host gives each test new ones
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    /** Runs the main looper, its clock moving on, until done (work also runs on background threads). */
    private fun idleUntil(done: () -> Boolean) = com.game.paint.idleUntil(stepMillis = 50, done = done)
    /**
     * Returns the next intent started from the activity, or null, stepping the looper 50 ms at a
     * time just as idleUntil does.
     */
    private fun nextStarted() = com.game.paint.nextStarted(activity, stepMillis = 50)

    /** Lays out the stand-in picture and its brief in the task folder, saves it done, and opens its detail as My Works does. */
    private fun open(id: String) {
        val dir = File(getTaskPath(app, id)).apply { mkdirs() }
        // Copies every file of the picture into the task folder, overwriting what an earlier test
        // left. listFiles returns null for a missing folder, so an unknown id fails here.
        File("stubs/server/data/pictures/$id").listFiles()!!.forEach { it.copyTo(File(dir, it.name), true) }
        // Searches every task-list file for the brief with this id; first() throws
        // NoSuchElementException if none has it.
        val brief = File("stubs/server/data/tasks").listFiles()!!
            .flatMap { LoganSquare.parse(it.readText(), PaintingTaskBriefList::class.java).colorList }
            .first { it.id == id }.apply { executeStatus = ExecuteStatus.Done }
        // The files are recorded as ready before the progress is recorded as Done with regions
        // "1,2,3".
        PaintingTaskHelper.insertResourceState(brief, ResourceStatus.Ready)
        PaintingTaskHelper.insertExecuteState(id, "1,2,3", ExecuteStatus.Done, 3)
        // A throwaway Activity only supplies the context that createIntent needs.
        val intent = TaskDetailActivity.createIntent(Robolectric.setupActivity(Activity::class.java), id, brief, "my_works")
        // setup() takes the activity through create, start and resume, so its fragment is attached
        // when the next line looks.
        activity = Robolectric.buildActivity(TaskDetailActivity::class.java, intent).setup().get()
        // single() fails the test unless exactly one TaskDetailDialogFragment is attached.
        detail = activity.supportFragmentManager.fragments.filterIsInstance<TaskDetailDialogFragment>().single()
        assertTrue("the finished picture shows", idleUntil { view<ImageView>(R.id.iv_preview_animation).drawable != null })
        // the buttons drop taps that come within half a second of the last one
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /**
     * Looks ids up inside the detail fragment's view, not the activity's, and requireView throws
     * if that view does not exist yet.
     */
    private fun <T : View> view(id: Int): T = detail.requireView().findViewById(id)
    /**
     * Fills a fresh Rect with the view's on-screen bounds, so views can be compared by position.
     */
    private fun rect(id: Int) = Rect().also { view<View>(id).getGlobalVisibleRect(it) }
    /**
     * The six action icons in on-screen order; the wallpaper test relies on this order to check
     * them left to right.
     */
    private val actions = listOf(R.id.iv_download, R.id.iv_share, R.id.iv_download_video, R.id.iv_set_as_wallpaper, R.id.iv_restart, R.id.iv_delete)
    private fun tap(fm: FragmentManager, tag: String, id: Int) {
        // Waits until the tagged sheet or dialog has a view. The lookup is then repeated, because
        // idleUntil returns only a Boolean.
        assertTrue(idleUntil { fm.findFragmentByTag(tag)?.view != null })
        fm.findFragmentByTag(tag)!!.requireView().findViewById<View>(id).performClick()
    }

    /** Downloads the picture through the download sheet and returns the newest image in the gallery. */
    private fun download(): Bitmap {
        // The toast count is taken before the click, so the wait below responds only to a toast
        // this download shows.
        val toasts = ShadowToast.shownToastCount()
        view<View>(R.id.iv_download).performClick()
        tap(detail.childFragmentManager, "download_task_dialog", R.id.iv_download_picture)
        assertTrue(idleUntil { ShadowToast.shownToastCount() > toasts }) // it toasts once the file is written
        assertEquals(app.getString(R.string.toast_message_share_success), ShadowToast.getTextOfLatestToast())
        tap(detail.childFragmentManager, "download_task_dialog", R.id.dialog_close_btn)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Sorting by _id descending makes the first row the newest image, which is taken as the
        // one just saved.
        val gallery = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val id = app.contentResolver.query(gallery, arrayOf(MediaStore.Images.Media._ID), null, null, "_id DESC")!!
            .use { it.moveToFirst(); it.getLong(0) }
        // Opens that row's content and decodes it, so the caller can compare pixels.
        return app.contentResolver.openInputStream(ContentUris.withAppendedId(gallery, id))!!.use { BitmapFactory.decodeStream(it) }
    }

    /** Mean difference of the green channel over the bottom-right eighth of two images of one size. */
    private fun cornerDifference(a: Bitmap, b: Bitmap): Double =
        (a.height * 7 / 8 until a.height step 4).flatMap { y -> (a.width * 7 / 8 until a.width step 4).map { x -> y to x } }
            .map { (y, x) -> Math.abs(Color.green(a.getPixel(x, y)) - Color.green(b.getPixel(x, y))) }.average()

    @Test
    fun aPictureSavedDoneOpensItsDetail() {
        open("t001")
        // A finished picture shows both its share action and its watermark.
        assertTrue(view<View>(R.id.iv_share).isShown && view<View>(R.id.iv_watermark).isShown)
        // a finished picture offers no Continue, and no progress bar shows before something runs
        assertTrue(listOf(R.id.tv_continue, R.id.download_progress, R.id.pr_set_as_wallpaper).none { view<View>(it).isShown })
    }

    @Test
    fun theLoadingSpinnerGoesOnceTheFinishedPictureShows() {
        open("t001")
        assertFalse(view<View>(R.id.progress_view).isShown)
    }

    @Test
    fun eachActionAndEachSheetsCloseShowsAnImage() {
        open("t001")
        // Each icon must be laid out with a drawable. Mapping the drawables to their source
        // resource ids must give six distinct ids, so no two actions share an image.
        val icons = actions.map { view<ImageView>(it) }
        assertTrue(icons.all { it.width > 0 && it.drawable != null })
        assertEquals(actions.size, icons.map { shadowOf(it.drawable).createdFromResId }.toSet().size)
        // Download and share open the same sheet, tagged download_task_dialog, so each is opened
        // and closed in turn.
        for (sheet in listOf(R.id.iv_download, R.id.iv_share)) {
            view<View>(sheet).performClick()
            val fm = detail.childFragmentManager
            // A close button wider than 0 means the sheet is laid out, not merely attached.
            assertTrue(idleUntil { fm.findFragmentByTag("download_task_dialog")?.view?.findViewById<View>(R.id.dialog_close_btn)?.width ?: 0 > 0 })
            tap(fm, "download_task_dialog", R.id.dialog_close_btn)
            // The sheet must be gone before the next button opens it, or the tag lookup could find
            // the old one.
            assertTrue(idleUntil { fm.findFragmentByTag("download_task_dialog") == null })
        }
    }

    @Test
    fun theWatermarkAndItsCloseSitOnThePictureAndItsPromptOffersTheAd() {
        open("t001")
        val picture = rect(R.id.iv_preview_animation)
        // The mark and its close button must each have a non-empty rect that lies wholly inside
        // the picture's bounds.
        assertTrue(listOf(R.id.iv_watermark, R.id.ic_close_watermark).all { !rect(it).isEmpty && picture.contains(rect(it)) })
        view<View>(R.id.ic_close_watermark).performClick()
        val fm = detail.childFragmentManager
        assertTrue(idleUntil { fm.findFragmentByTag("remove_watermark")?.view != null })
        val offer = fm.findFragmentByTag("remove_watermark")!!.requireView().findViewById<TextView>(R.id.tv_watch_ad)
        assertEquals(app.getString(R.string.remove_watermark_watch_ad), offer.text.toString())
        tap(fm, "remove_watermark", R.id.iv_close) // closed without the ad, the mark stays
        assertTrue(idleUntil { fm.findFragmentByTag("remove_watermark") == null } && view<View>(R.id.iv_watermark).isShown)
    }

    @Test
    @Config(qualifiers = "w320dp")
    fun eachActionLabelFitsItsColumnOnANarrowScreen() {
        open("t001")
        val labels = listOf(R.id.tv_download, R.id.tv_share, R.id.tv_download_video, R.id.tv_set_as_wallpaper, R.id.tv_restart, R.id.tv_delete)
        // measureText gives each label's one-line width in pixels, and that width must not exceed
        // the TextView's laid-out width at 320dp.
        assertTrue(labels.map { view<TextView>(it) }.all { it.paint.measureText(it.text.toString()) <= it.width })
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun aWallpaperPictureOpensTheWallpaperDetailWithItsPictureAboveARowOfActions() {
        open("t004")
        // Finding wallpaper_button_flow in the detail's view shows that the wallpaper layout was
        // chosen for t004.
        assertTrue(detail.requireView().findViewById<View>(R.id.wallpaper_button_flow) != null)
        val picture = rect(R.id.iv_preview_animation)
        // Height over width must be 4/3 within 0.05. For example, a picture 300 pixels wide must
        // be between 385 and 415 pixels tall.
        assertEquals(4f / 3, picture.height().toFloat() / picture.width(), 0.05f)
        val icons = actions.map { rect(it) }
        // Every icon must start at or below the picture's bottom. zipWithNext checks each
        // neighbouring pair so that each icon ends before the next begins, forming a single row.
        assertTrue(icons.all { it.top >= picture.bottom } && icons.zipWithNext().all { (a, b) -> a.right <= b.left })
    }

    /**
     * Compares the id of the resource the drawable was created from; a missing drawable gives
     * null, which never equals a resource id.
     */
    private fun shows(icon: ImageView, res: Int) = icon.drawable?.let { shadowOf(it).createdFromResId } == res

    /** Opens the picture on a device that replays (the host reports no memory: a low-end device, which never replays). */
    private fun replay(id: String): ImageView {
        // Set before open(), so the detail already sees this state while it starts.
        GameApplication.setAppForeground(false)
        open(id)
        val controller = view<ImageView>(R.id.iv_video_controller)
        // a finished picture plays its painting once on opening, then offers a replay
        assertTrue(idleUntil { shows(controller, R.drawable.ic_replay) })
        // Tapping the replay icon starts playback, and the caller receives the controller while it
        // shows the pause image.
        controller.performClick()
        assertTrue(idleUntil { shows(controller, R.drawable.ic_suspend) })
        return controller
    }

    @Test
    fun replayPlaysThePaintingThrough() {
        val controller = replay("t001")
        // When playback finishes, the icon turns back to the replay image.
        assertTrue(idleUntil { shows(controller, R.drawable.ic_replay) })
    }

    @Test
    fun downloadCarriesTheWatermarkUntilItIsRemoved() {
        open("t001")
        // Both !! fail the test at once if the task or its finished bitmap is missing.
        val picture = detail.task!!.loadFinishImage(activity)!! // the picture as painted, without a watermark
        // cornerDifference samples every fourth pixel of the bottom-right eighth. A mean green
        // difference above 20 means the mark was drawn there; below 5 after removal means it is
        // gone.
        assertTrue(cornerDifference(download(), picture) > 20)
        view<View>(R.id.iv_watermark).performClick()
        tap(detail.childFragmentManager, "remove_watermark", R.id.tv_watch_ad)
        // The watch-ad button in the prompt removes the mark, so the test waits for the mark's
        // view to become GONE.
        assertTrue(idleUntil { view<View>(R.id.iv_watermark).visibility == View.GONE })
        assertTrue(cornerDifference(download(), picture) < 5)
    }

    @Test
    fun shareStartsASendIntentWithTheImage() {
        open("t001")
        view<View>(R.id.iv_share).performClick()
        tap(detail.childFragmentManager, "download_task_dialog", R.id.iv_share_picture)
        // The share sheet starts a chooser, and the actual send intent is carried in its
        // EXTRA_INTENT.
        val send = nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The stream URI must open and decode to a bitmap, which shows the image file was written.
        assertTrue(BitmapFactory.decodeStream(app.contentResolver.openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)!!)) != null)
    }

    /** The host's codec never ends a stream fed through its input surface; this one ends it when asked, as a device's does. */
    @Implements(MediaCodec::class)
    class EndingCodec : ShadowMediaCodec() {
        /**
         * The real MediaCodec this shadow wraps, injected by Robolectric.
         */
        @RealObject private lateinit var codec: MediaCodec
        /**
         * Queues an empty input buffer flagged end-of-stream, taking a free buffer without
         * waiting, so the encoder's output reaches its end flag.
         */
        @Implementation protected fun signalEndOfInputStream() =
            codec.queueInputBuffer(codec.dequeueInputBuffer(0), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
    }

    @Test
    @Config(shadows = [EndingCodec::class])
    fun videoFromTheShareSheetEndsInTheVideoChooser() {
        open("t001")
        view<View>(R.id.iv_share).performClick()
        tap(detail.childFragmentManager, "download_task_dialog", R.id.iv_share_video)
        val send = nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("video/mp4", send.type)
        // The video is shared through the app's FileProvider, whose authority is the package name
        // plus ".fileprovider".
        assertEquals(app.packageName + ".fileprovider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
    }

    @Test
    fun deleteAfterItsConfirmRemovesThePictureFromMyWorks() {
        open("t002")
        view<View>(R.id.iv_delete).performClick()
        // The confirm dialog belongs to the activity's fragment manager, not the detail's child
        // manager.
        tap(activity.supportFragmentManager, "delete_confirm", R.id.dialog_positive_btn)
        // Deletion completes in the background, so the test waits until no Done state is left for
        // t002.
        assertTrue(idleUntil { PaintingTaskHelper.queryExecuteStatesByStatus(ExecuteStatus.Done).none { it.idText == "t002" } })
    }

    @Test
    fun restartAfterItsConfirmLeavesNoFilledRegionAndOpensThePainting() {
        open("t003")
        view<View>(R.id.iv_restart).performClick()
        tap(activity.supportFragmentManager, "restart_confirm", R.id.dialog_positive_btn)
        // Confirming a restart starts PaintingTaskActivity, and the saved regions for t003 must
        // then be null or empty.
        assertEquals(PaintingTaskActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(PaintingTaskHelper.queryExecuteState("t003")?.executedRegionsText.isNullOrEmpty())
    }

    @Test
    fun aPictureWithItsAnimationDownloadsItsGif() {
        // the stand-in pictures have no animation: an app asset stands in for it, and a few bytes for its GIF
        val anim = File(getTaskPath(app, "t001"), "anim")
        File("src/main/assets/max_bucket_animation.json").copyTo(File(anim, "data.json"), true)
        File(anim, "anim.gif").writeText("GIF89a")
        // the animation loads when a replay is stopped while it plays
        val controller = replay("t001")
        // Advancing the clock a second before the second tap keeps it clear of the half-second tap
        // guard, so it stops a replay that is running.
        ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS)
        controller.performClick()
        // The test waits first for the Lottie composition, then for the fragment's referenced
        // preview bitmap; get() gives null until the bitmap is set.
        assertTrue(idleUntil { view<LottieAnimationView>(R.id.lottie_preview_animation).composition != null })
        assertTrue(idleUntil { detail.previewBitmapRef?.get() != null })
        view<View>(R.id.iv_download).performClick()
        tap(detail.childFragmentManager, "download_task_dialog", R.id.iv_download_picture)
        // The GIF is expected in the public Downloads folder, named by task id, holding exactly
        // the bytes written above.
        val gif = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "t001.gif")
        assertTrue(idleUntil { gif.isFile && gif.readText() == "GIF89a" })
    }

    @Test
    fun setAsWallpaperSetsTheFinishedPicture() {
        open("t001")
        view<View>(R.id.iv_set_as_wallpaper).performClick()
        // Checked straight after the click and before the looper runs, while the work is still
        // pending.
        assertTrue(view<View>(R.id.pr_set_as_wallpaper).isShown) // its bar shows while it runs
        // Robolectric's wallpaper shadow keeps the bitmap set for FLAG_SYSTEM, so non-null means
        // the picture was applied.
        assertTrue(idleUntil { shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null })
    }
}
