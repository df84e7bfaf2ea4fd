/*
 * Shimmer frame layout that shows a native banner ad and restyles its children from a
 * NativeBannerEffect. Callers inflate a layout, set an effect, then call the apply methods. These
 * look views up by id, so they only work after inflation, and missing views are skipped through
 * safe calls. On attach and detach the view binds itself to, and unbinds itself from, whichever
 * effect is current, while setFlash and setHeartbeat forward to that effect.
 */
package com.game.paint.ad

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.shimmer.ShimmerFrameLayout
import com.paint.by.number.coloring.book.R
import com.game.paint.utils.AppUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

// 继承自 ShimmerFrameLayout，支持闪烁动画效果
class NativeBannerAdEffectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ShimmerFrameLayout(context, attrs, defStyleAttr) {
    /**
     * This default effect is used until setEffect replaces it.
     */
    private var effect: NativeBannerEffect = NativeBannerEffect(false, 0, false)

    // 加载布局
    fun inflateLayout(layoutId: Int) {
        inflate(context, layoutId, this)
    }

    // 应用背景颜色
    fun applyBackground() {
        // Color.parseColor throws IllegalArgumentException if the effect's colour string cannot be
        // parsed, and the same holds for every apply method below.
        setBackgroundColor(Color.parseColor(effect.getBgColor()))
    }

    // 应用分割线颜色
    fun applyDividerColor() {
        val divider = findViewById<View>(R.id.ad_divider)
        divider?.setBackgroundColor(Color.parseColor(effect.getBorderColor()))
    }

    // 应用按钮颜色和形状
    fun applyButtonStyle() {
        // "rect" fills the button, rounding it only when the radius in dp is above zero. "circle"
        // hides the text button, which INVISIBLE keeps in the layout, and shows the icon instead.
        // Any other shape leaves both views unchanged.
        if ("rect" == effect.getBtnShape()) {
            val drawable = PaintDrawable(Color.parseColor(effect.getBtnColor()))
            if (effect.getBtnCornerRadius() > 0) {
                drawable.setCornerRadius(AppUtils.dpToPx(effect.getBtnCornerRadius().toFloat()))
            }
            findViewById<AppCompatButton>(R.id.ad_button)?.background = drawable
        } else if ("circle" == effect.getBtnShape()) {
            findViewById<AppCompatButton?>(R.id.ad_button)?.visibility = View.INVISIBLE
            findViewById<AppCompatImageView?>(R.id.ad_button_icon)?.visibility = View.VISIBLE
        }
    }

    // 应用描述文字颜色
    fun applyDescColor() {
        findViewById<AppCompatTextView>(R.id.ad_desc)?.setTextColor(Color.parseColor(effect.getDescColor()))
    }

    // 应用标题颜色
    fun applyTitleColor() {
        findViewById<AppCompatTextView>(R.id.ad_title)?.setTextColor(Color.parseColor(effect.getTitleColor()))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        effect.bindView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        effect.unbindView(this)
    }

    fun setEffect(nativeBannerEffect: NativeBannerEffect) {
        effect = nativeBannerEffect
    }

    fun setFlash(isEnable: Boolean) {
        effect.setFlash(isEnable)
    }

    fun setHeartbeat(count: Int) {
        effect.setHeartbeat(count)
    }

    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
        // The touch is reported under the "com.facebook" tag before normal dispatch, whose result
        // is returned unchanged.
        DetectTouchUtils.viewOnTouch("com.facebook", this, me)
        return super.dispatchTouchEvent(me)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 条件恒为假，始终按正常流程测量
        if (1 == 0) {
            setMeasuredDimension(0, 0)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
