/*
 * An empty spacer whose measured height is either the top inset or 0. A real inset is used only
 * when BuildConfig.X is true, the API level is below 27 and the context is an Activity; every
 * other case measures to height 0. The inset is computed once and kept in a companion field, so
 * every instance shares it. Because measuring asks only below API 27, getStatusBarInset takes its
 * resource-lookup branch there.
 */
package com.game.paint.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.game.paint.BuildConfig
import com.game.paint.utils.AppUtils

class StatusBarSafeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * -1 means not yet computed; it is shared by every instance and written only on the first
         * qualifying measure.
         */
        var cachedStatusBarHeight = -1
    }

    /**
     * Returns the top safe inset of the activity, or a fallback size when it is 0
     */
    @SuppressLint("InternalInsetResource")
    fun getStatusBarInset(activity: Activity): Int {
        // A result left at 0 falls through to the fixed fallback below.
        var result = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val windowInsets = activity.window.decorView.rootWindowInsets
            // Null insets before the view is attached, or a screen with no cutout, leave result at
            // 0.
            windowInsets?.displayCutout?.apply {
                result = this.safeInsetTop
            }
        } else {
            // Looks up the system dimension by name; an id of 0 means it was not found, and the
            // value stays 0.
            var resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }

        // Any 0 result becomes 42dp converted to pixels, so the spacer never collapses on this
        // path.
        return if (result == 0) {
            AppUtils.dpToPxInt(42f);
        } else result;
    }

    @SuppressLint("Range")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Layout previews always see a zero-height view.
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
        } else if (BuildConfig.X && Build.VERSION.SDK_INT < 27) {
            // A context that is not itself an Activity, such as a wrapper, fails this cast and
            // gets height 0.
            val activity = getContext() as? Activity;
            if (activity != null) {
                // The first measure fills the cache. Every later measure, in any instance, reuses
                // the cached inset.
                if (cachedStatusBarHeight == -1) {
                    cachedStatusBarHeight = getStatusBarInset(activity)
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(cachedStatusBarHeight, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(cachedStatusBarHeight, MeasureSpec.EXACTLY));
                }
            } else {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            }
        } else {
            // Both this branch and the non-Activity branch force an exact height of 0.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
        }

    }
}
