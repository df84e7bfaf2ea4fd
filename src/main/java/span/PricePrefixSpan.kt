package span

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Lifts the currency sign in front of a price, so the smaller sign lines up with the top of the
 * digits rather than with their baseline.
 */
class PricePrefixSpan : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.baselineShift += (textPaint.ascent() / 4).toInt()
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.baselineShift += (textPaint.ascent() / 4).toInt()
    }
}
