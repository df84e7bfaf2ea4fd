/*
 * Shows text whose typeface is chosen from styled attributes, with an optional outline drawn by
 * painting the text twice and optional line heights shaped by a span. init reads the attributes,
 * applies the typeface and sets the current text again, so setText can wrap it. When strokeWidth
 * is positive, onDraw runs an outline pass before the normal pass. Under an AT_MOST width,
 * onMeasure also widens the view by up to half the stroke.
 */
package com.game.paint.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.LineHeightSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.game.paint.AppStyleables
import com.game.paint.BuildConfig
import com.game.paint.utils.TypefaceCache

open class FontTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attributeSet, defStyle) {
    /**
     * When non-empty, this file name overrides fontWeightKey in applyCustomTypeface.
     */
    private var customFontName: String? = null
    /**
     * Matched against the companion keys; null or any other value selects the regular font file.
     */
    private var fontWeightKey: String? = null
    private var lineHeightAdjust = false
    private var underlineEnabled = false
    private var centerVertical = false
    private var primaryColor = 0
    private var secondaryColor = 0
    private var strokeColor = 0
    /**
     * Stroke width in pixels; 0 turns off both the outline pass and the extra measured width.
     */
    private var strokeWidth = 0f
    companion object {
        /**
         * String values matched in applyCustomTypeface; MEDIUM_KEY and MEDIUM_ALT_KEY pick the
         * same file.
         */
        val BOLD_KEY: String = "1"
        val MEDIUM_KEY: String = "2"
        val MEDIUM_ALT_KEY: String = "3"
        val REGULAR_KEY: String = "4"
        val SEMI_BOLD_KEY: String = "5"
    }

    init {
        // Attributes are read by index from the FontTextView styleable array.
        val obtainStyledAttributes = context.obtainStyledAttributes(
            attributeSet, AppStyleables.NativeBannerViewStyleable.FontTextView
        )
        this.customFontName = obtainStyledAttributes.getString(
            0
        )
        this.fontWeightKey =
            obtainStyledAttributes.getString(1)
        this.lineHeightAdjust =
            obtainStyledAttributes.getBoolean(
                5,
                false
            )
        this.underlineEnabled =
            obtainStyledAttributes.getBoolean(
                8,
                false
            )
        this.centerVertical =
            obtainStyledAttributes.getBoolean(
                4,
                false
            )
        this.primaryColor = obtainStyledAttributes.getColor(
            3,
            Color.parseColor("#333333")
        )
        this.secondaryColor = obtainStyledAttributes.getColor(
            2,
            Color.parseColor("#333333")
        )
        this.strokeColor = obtainStyledAttributes.getColor(
            6,
            Color.parseColor("#333333")
        )
        this.strokeWidth = obtainStyledAttributes.getDimension(
            7,
            0f
        )
        obtainStyledAttributes.recycle()
        this.applyCustomTypeface()
        // Any text set while the superclass constructor ran went through setText while
        // lineHeightAdjust was still false; setting it again lets the span logic apply.
        this.setText(this.text)
        this.includeFontPadding = false
    }

    /**
     * Outline pass: draws the text in strokeColor with FILL_AND_STROKE. TextView.onDraw sets the
     * paint to the text colour, so strokeColor is laid on through a colour filter. The paint is then
     * reset so the normal pass in onDraw fills on top of it.
     */
    @SuppressLint("WrongCall")
    fun drawTextWithStroke(canvas: Canvas) {
        // The original style is saved so it can be restored after the outline pass.
        val paintStyle = this.paint.style
        this.paint.strokeWidth = this.strokeWidth * 1f
        this.paint.colorFilter = PorterDuffColorFilter(this.strokeColor, PorterDuff.Mode.SRC_IN)
        this.paint.style = Paint.Style.FILL_AND_STROKE
        // Calling super.onDraw here draws the text without re-entering this class's onDraw.
        super.onDraw(canvas)
        this.paint.strokeWidth = 0f
        this.paint.clearShadowLayer()
        this.paint.colorFilter = null
        this.paint.style = paintStyle
    }

    fun buildSpannableText(charSequence: CharSequence): SpannableString {
        // Vertical padding is set to zero, and the optional underline covers the full length.
        this.setPadding(this.paddingLeft, 0, this.paddingRight, 0)
        val spannableString = SpannableString(charSequence)
        if (this.underlineEnabled) {
            spannableString.setSpan(
                UnderlineSpan(),
                0,
                charSequence.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        // Fits each line's height to the text's actual bounds, centered within the text size
        spannableString.setSpan(object : LineHeightSpan {
            override fun chooseHeight(
                charSequence: CharSequence?,
                startIndex: Int,
                endIndex: Int,
                lineNumber: Int,
                fontMetricsFactor: Int,
                fontMetricsInt: Paint.FontMetricsInt?
            ) {
                // Bounds are measured over the whole text, not over startIndex..endIndex, so every
                // line gets the same height.
                if (charSequence == null) {
                    return
                }
                val rect = Rect()
                // The CharSequence overload of getTextBounds exists only from API 29; older
                // versions pass a String.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    this@FontTextView.paint.getTextBounds(charSequence, 0, charSequence.length, rect)
                } else {
                    this@FontTextView.paint.getTextBounds(
                        charSequence.toString(),
                        0,
                        charSequence.length,
                        rect
                    )
                }
                // Spare height is split evenly above and below the bounds. Example: textSize 40
                // with bounds top −25, bottom 5 (height 30) gives a spare of 10, so top = −30 and
                // bottom = 10. Bounds at least as tall as textSize are used as they are.
                if (rect.bottom - rect.top < this@FontTextView.textSize) {
                    val textSize = this@FontTextView.textSize - (rect.bottom - rect.top).toFloat()
                    fontMetricsInt?.apply {
                        top = (rect.top - textSize / 2.0f).toInt()
                    }
                    fontMetricsInt?.apply {
                        bottom = (rect.bottom + textSize / 2.0f).toInt()
                    }
                } else {
                    fontMetricsInt?.apply {
                        top = rect.top
                    }

                    fontMetricsInt?.apply {
                        bottom = rect.bottom
                    }

                }
                // Ascent and descent are set equal to top and bottom, so the line gets no extra
                // leading beyond the adjusted bounds.
                fontMetricsInt?.apply {
                    ascent = top
                }
                fontMetricsInt?.apply {
                    descent = bottom
                }
            }
        }, 0, charSequence.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    fun applyCustomTypeface() {
        // A non-empty custom name wins; otherwise the weight key picks the file, with regular as
        // the fallback.
        if (!TextUtils.isEmpty(this.customFontName)) {
            this.setTypeface(TypefaceCache.getFont(context, this.customFontName!!))
            return
        }
        val fontFilename = if (this.fontWeightKey == BOLD_KEY) {
            "OpenSans-Bold.ttf"
        } else if (this.fontWeightKey == MEDIUM_KEY || this.fontWeightKey == MEDIUM_ALT_KEY) {
            "OpenSans-Medium.ttf"
        } else if (this.fontWeightKey == SEMI_BOLD_KEY) {
            "OpenSans-SemiBold.ttf"
        }else{
            "OpenSans-Regular.ttf"
        }
        this.setTypeface(TypefaceCache.getFont(context, fontFilename))
    }
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // The outline is drawn first, so the normal pass below fills the glyphs on top of it.
        if (this.strokeWidth > 0.0f) {
            this.drawTextWithStroke(canvas)
        }
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Extra width applies only under AT_MOST with a positive stroke. It adds half the stroke,
        // capped by the space left: measured 100, limit 104, stroke 10 gives 100 + min(5, 4) =
        // 104.
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.AT_MOST || this.strokeWidth <= 0.0f) {
            return
        }
        val measuredWidth = this.measuredWidth
        val size = View.MeasureSpec.getSize(widthMeasureSpec)
        if (measuredWidth < size) {
            val measuredHeight = this.measuredHeight
            this.setMeasuredDimension(
                (measuredWidth.toDouble() + Math.min(
                    (this.strokeWidth / 2f).toDouble(),
                    (size - measuredWidth).toDouble()
                )).toInt(), measuredHeight
            )
        }
    }

    override fun setText(charSequence: CharSequence?, bufferType: TextView.BufferType?) {
        // Wrapping happens only when lineHeightAdjust is set, the text is non-empty and the
        // LINE_HEIGHT_SPAN_ENABLED build flag is true; every other path passes the text through
        // unchanged.
        if (!this.lineHeightAdjust) {
            super.setText(charSequence, bufferType)
        } else if (TextUtils.isEmpty(charSequence)) {
            super.setText(charSequence, bufferType)
        } else if (BuildConfig.LINE_HEIGHT_SPAN_ENABLED) {
            // The text is non-null here, because the empty check above already handles null.
            super.setText(this.buildSpannableText(charSequence!!), bufferType)
        } else {
            super.setText(charSequence, bufferType)
        }
    }
}
