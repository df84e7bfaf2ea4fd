/*
 * Groups stateless helpers for point distance, dp/px conversion, HSV colour shifts, luminance
 * checks and a short haptic pulse, plus a per-install identifier. The identifier moves from
 * getDeviceUid into the in-memory cachedUid, which getUid and getCachedUid fill on first use.
 * getDeviceUid reads the default SharedPreferences and, when the value is null or empty, generates
 * a new one and hands it to saveUid. The UID methods synchronize on the object, so concurrent
 * first calls run one at a time.
 */
package com.game.paint.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import androidx.core.graphics.ColorUtils
import androidx.preference.PreferenceManager
import com.game.paint.GameApplication
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.util.LegacyPrefs
import java.util.UUID
import kotlin.math.pow
import kotlin.math.sqrt

object AppUtils {

    const val DEVICE_UID_KEY = "DEVICE_UID"

    /**
     * Computes the Euclidean distance in double precision; for example, (0,0) to (3,4) gives
     * sqrt(9+16) = 5.0.
     */
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Double {
        return sqrt((x1 - x2).toDouble().pow(2.0) + (y1 - y2).toDouble().pow(2.0))
    }

    fun distanceInt(x1: Int, y1: Int, x2: Int, y2: Int): Double {
        return distance(
            x1.toFloat(),
            y1.toFloat(),
            x2.toFloat(),
            y2.toFloat()
        )
    }

    /**
     * Uses the system display density rather than a per-Context one; at density 2.0, 8dp becomes
     * 16px.
     */
    fun dpToPx(dp: Float): Float {
        return dp * Resources.getSystem().displayMetrics.density
    }

    fun dpToPxInt(dp: Float): Int {
        // Truncates toward zero: 10.5dp at density 1.5 is 15.75px, returned as 15.
        return dpToPx(dp).toInt()
    }

    /**
     * Lowers saturation and raises value by the same amount; for example, S 0.8 and V 0.5 with
     * amount 0.1 become 0.7 and 0.6. HSVToColor pins out-of-range components and returns a fully
     * opaque colour, so the input alpha is not kept.
     */
    fun darken(color: Int, amount: Float): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[1] -= amount
        hsv[2] += amount
        return Color.HSVToColor(hsv)
    }

    /**
     * Mirrors darken: saturation goes up and value goes down by the amount, with the same pinning
     * and opaque alpha.
     */
    fun lighten(color: Int, amount: Float): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[1] += amount
        hsv[2] -= amount
        return Color.HSVToColor(hsv)
    }

    /**
     * A missing or empty stored value is replaced by a UUID with its four hyphens removed, which
     * gives 32 hex characters. A stored non-empty value is returned unchanged.
     */
    @Synchronized
    fun getDeviceUid(context: Context): String? {
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        var uid = defaultSharedPreferences.getString(DEVICE_UID_KEY, null)
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString()
            uid = uid.replace("-", "")
            saveUid(context, uid)
        }
        return uid
    }

    /**
     * Whole seconds since GameApplication.startTime, truncated; 125,400 ms elapsed gives 125.
     */
    val appRunSeconds: Int
        get() = ((System.currentTimeMillis() - GameApplication.startTime) / 1000).toInt()

    @Synchronized
    fun getUid(context: Context): String {
        return getCachedUid(context, "")
    }

    /**
     * Null or blank means the UID has not been loaded yet.
     */
    var cachedUid: String? = null

    /**
     * Reloads through getDeviceUid whenever the cached value is blank. The "Invalid UID" text is
     * returned only if that lookup yields null.
     */
    @Synchronized
    fun getCachedUid(context: Context, placeHolder: String = "placeHolder"): String {
        if (cachedUid.isNullOrBlank()) {
            cachedUid = getDeviceUid(context)
        }
        return cachedUid ?: "Invalid UID"
    }

    /**
     * 判断一个颜色是否为深色
     */
    @JvmStatic
    fun isDark(color: Int, threshold: Float): Boolean {
        // calculateLuminance gives relative luminance from 0 to 1, so with a threshold of 0.5,
        // black (0) counts as dark and white (1) does not.
        return ColorUtils.calculateLuminance(color) < threshold
    }

    /**
     * The vibrator call runs on the io scheduler, and the observer's empty callbacks discard any
     * error, so callers get no result.
     */
    fun vibrateAsync(context: Context, placeHolder: String = "placeHolder") {
        Completable.create { emitter ->
            vibrate(context, emitter)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {}
                override fun onError(e: Throwable) {}
            })
    }

    private fun vibrate(context: Context, emitter: CompletableEmitter) {
        val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        try {
            // On O and later this is a 40 ms one-shot at amplitude 40 on the 1–255 scale; older
            // devices get a 30 ms pulse at default strength.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val vibrationEffect = VibrationEffect.createOneShot(40, 40)
                v.vibrate(vibrationEffect)
            } else {
                @Suppress("DEPRECATION")
                v.vibrate(30)
            }
        } catch (ignore: NullPointerException) {
        }
    }

    fun pxToDp(px: Float): Int {
        // Adding 0.5 before truncation rounds positive results to the nearest integer: 5px at
        // density 2.0 gives 2.5 + 0.5 = 3.
        return (px / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    fun saveUid(context: Context, uid: String, placeHolder: String = "placeHolder") {
        // Below O the UID is handed to LegacyPrefs with a null file name; from O on it goes to the
        // default SharedPreferences through apply(), which writes to disk in the background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefs.putString(null, DEVICE_UID_KEY, uid)
            return
        } else {
            val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            val edit = defaultSharedPreferences.edit()
            edit.putString(DEVICE_UID_KEY, uid)
            edit.apply()
        }
    }
}
