/*
 * Models one colored meteor that moves from start to end during [startTime, endTime] along a
 * quadratic Bezier curve. pointAt and angleAt both turn a timestamp into progress from 0 to 1 and
 * use the same control point, so position and heading trace one path. Both return null outside the
 * time window.
 */
package app.paint.ui

import android.graphics.Point
import kotlin.math.roundToInt
import kotlin.math.atan
import kotlin.math.sqrt

data class PaintingMeteor(
    val start: Point, val end: Point,
    val color: Int,
    val startTime: Long, val endTime: Long,
    var isDown: Boolean = false
) {
    /**
     * Heading is the slope of the curve's derivative, in degrees from atan, so it lies within
     * -90..90, and a tangent with no x change gives 90. Example: start (0,0), end (100,0) and
     * control (50,20) at startTime give a slope of 40/100, about 21.8 degrees.
     */
    fun angleAt(time: Long): Float? {
        if (time < startTime || time > endTime) return null

        val controlPoint = getControlPoint()
        val percent =
            (time - startTime).toFloat().div((endTime - startTime).toFloat())

        val x =
            2f * (1f - percent) * (controlPoint.x - start.x) + 2f * percent * (end.x - controlPoint.x)
        val y =
            2f * (1f - percent) * (controlPoint.y - start.y) + 2f * percent * (end.y - controlPoint.y)

        val k = if (x != 0f) y / x else null
        return if (k == null || k.isInfinite() || k.isNaN()) {
            90f
        } else {
            Math.toDegrees(atan(k).toDouble()).toFloat()
        }
    }

    fun pointAt(time: Long): Point? {
        if (time < startTime || time > endTime) {
            return null
        }

        val controlPoint = getControlPoint()
        // Equal start and end times count as finished, which avoids a division by zero. On the
        // example path, percent 0.5 gives the point (50, 10).
        val percent =
            if (endTime == startTime) 1f
            else (time.minus(startTime).toFloat() / (endTime - startTime).toFloat())
        val x =
            (1f - percent) * (1f - percent) * start.x + 2f * percent * (1f - percent) * controlPoint.x + percent * percent * end.x
        val y =
            (1f - percent) * (1f - percent) * start.y + 2f * percent * (1f - percent) * controlPoint.y + percent * percent * end.y
        return Point(x.roundToInt(), y.roundToInt())
    }

    /**
     * The control point is the segment midpoint, truncated by integer division, moved in +y by a
     * fifth of the segment length. For example, start (0,0) and end (100,0) give (50,20).
     */
    private fun getControlPoint(): Point {
        val cx = (start.x + end.x) / 2
        val max = (
            sqrt(((end.x - start.x) * (end.x - start.x) +
                    (end.y - start.y) * (end.y - start.y)).toDouble()).toFloat().times(0.2f)
        ).roundToInt()
        val cy = (start.y + end.y) / 2 + max
        return Point(cx, cy)
    }
}
