/*
 * Data-binding adapters for views. One attaches a touch listener that scales the view down while
 * it is pressed. The other two read string resources into a SpannableString and style one part of
 * it: a size span on one character, or bold on the inserted placeholder text.
 */
package app.binding

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import androidx.databinding.BindingAdapter
import com.game.paint.utils.AppUtils
import com.game.paint.widget.FontTextView
import annotations.ExposedApi

/**
 * 这里是需要点击事件&获取参数 的binding
 */
class ViewBindings2 {

    companion object BindingHelper {

        @JvmStatic
        @ExposedApi
        @BindingAdapter("click_effect", requireAll = false)
        @SuppressLint("ClickableViewAccessibility")
        fun setClickEffect(view: View, effect: Boolean) {
            // When effect is false, nothing is set and any existing touch listener stays in place.
            if (effect) {
                view.setOnTouchListener { v, event ->
                    return@setOnTouchListener onTouchScale(
                        v,
                        event
                    )
                }
            }
        }

        // Shrinks the view while pressed and restores it on release or cancel
        private fun onTouchScale(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.scaleX = 0.95f
                    v.scaleY = 0.95f
                }
                MotionEvent.ACTION_UP -> {
                    v.scaleX = 1f
                    v.scaleY = 1f
                }
                MotionEvent.ACTION_CANCEL -> {
                    v.scaleX = 1f
                    v.scaleY = 1f
                }
            }

            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false
        }

        @JvmStatic
        @ExposedApi
        @BindingAdapter(
            "textStr",
            "number",
            "xSize",
            requireAll = false
        )
        fun setTextWithNumber(textView: FontTextView, strId: Int, number: String, xSize: Int = 14) {
            val numText = textView.context.getString(strId)
            // For example, numText "Coins" and number "5" give "Coins X 5" with index 5. The span
            // then covers [6, 7), which is the "X" only.
            val str = "$numText X $number"

            val index: Int = numText.length
            val ss = SpannableString(str)
            // An unset xSize arrives as 0 and falls back to 14 dp.
            val sp = AbsoluteSizeSpan(AppUtils.dpToPxInt((if (xSize == 0) 14 else xSize) * 1.0f))

            ss.setSpan(sp, index + 1, index + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            textView.text = ss
        }

        @JvmStatic
        @ExposedApi
        @BindingAdapter(
            "store_text",
            "store_place_holder",
            requireAll = true
        )
        fun bindStoreText(textView: FontTextView, strId: Int, phId: Int) {
            val source = textView.context.getString(strId)
            // The start index is taken before the replacement, so the source string must contain
            // the placeholder. Only the first occurrence gets the bold span, though every
            // occurrence is replaced.
            val indexOfStart: Int = source.indexOf("%sss")
            val ph = textView.context.getString(phId)
            val str = source.replace("%sss", ph)

            val ss = SpannableString(str)
            val sp = StyleSpan(Typeface.BOLD)

            ss.setSpan(sp, indexOfStart, indexOfStart + ph.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            textView.text = ss
        }

    }
}
