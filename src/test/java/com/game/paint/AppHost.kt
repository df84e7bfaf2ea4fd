package com.game.paint

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util2.PushRegistrationTask
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the program in its host: the Application of the manifest, then the launcher activity, then
 * each activity the app starts by itself. For every screen it prints the view tree with the visible
 * texts and saves a picture under target/screens/. Runs only when named (README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() {
            println("SERVER catalogue stand-in at " + StandInServer.start().baseUrl())
            System.setProperty(PushRegistrationTask.BASE_URL_PROPERTY, StandInServer.start().baseUrl() + "push/register")
        }
    }

    @Test
    fun run() {
        RuntimeEnvironment.setQualifiers(System.getProperty("app.qualifiers", "w360dp-h640dp-xxhdpi"))
        val app = RuntimeEnvironment.getApplication()
        // the device's storage: Robolectric reports no free space unless told, and downloads check it
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1 shl 20, 1 shl 19, 1 shl 19)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).setClassName(app, "com.game.paint.activity.SplashActivity")
        var screens = 0
        while (intent != null && screens < 5) {
            val component = intent.component
            if (component == null || component.packageName != app.packageName) {
                println("STARTS $intent (outside the app)")
                break
            }
            val activityClass = Class.forName(component.className).asSubclass(Activity::class.java)
            val controller = Robolectric.buildActivity(activityClass, intent).setup()
            val activity = controller.get()
            intent = waitForNextActivity(activity)
            show(activity)
            screens++
        }
    }

    /** Idles the main looper while the screen's background work runs, until it starts another activity. */
    private fun waitForNextActivity(activity: Activity): Intent? {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            shadowOf(activity).nextStartedActivity?.let { return it }
            if (!activity.isFinishing && System.currentTimeMillis() > deadline - 12_000) {
                // a screen that stays open after 3 s is where the app rests
                return null
            }
            Thread.sleep(50)
        }
        return null
    }

    private fun show(activity: Activity) {
        ShadowLooper.idleMainLooper()
        val decor = activity.window.decorView
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        var result = -1
        PixelCopy.request(activity.window, bmp, { result = it }, Handler(Looper.getMainLooper()))
        ShadowLooper.idleMainLooper()
        val out = File("target/screens/${activity.javaClass.simpleName}.png")
        out.absoluteFile.parentFile.mkdirs()
        if (result == PixelCopy.SUCCESS) FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("APP ${activity.javaClass.name} ${decor.width}x${decor.height}px")
        println("SCREENSHOT ${out.absolutePath}")
        dump(activity, decor, 0)
    }

    private fun dump(a: Activity, v: View, depth: Int) {
        if (!v.isShown) return
        val xy = IntArray(2).also { v.getLocationInWindow(it) }
        val id = if (v.id == View.NO_ID) "" else "#" + runCatching { a.resources.getResourceEntryName(v.id) }.getOrDefault("${v.id}")
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("VIEW ${"  ".repeat(depth)}${v.javaClass.simpleName}$id [${xy[0]},${xy[1]} ${v.width}x${v.height}]$text")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(a, v.getChildAt(i), depth + 1)
    }
}
