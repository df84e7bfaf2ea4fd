/*
 * Translates SVG style and transform text into Android Paint settings and ScalablePath fields.
 * parseStyle first copies stroke width, miter, style and color from an optional parent, then
 * overrides them from semicolon-separated "name:value" entries. Fill and stroke colors go through
 * parseColor, which handles keywords, percent rgb and integer rgb. A white result counts as "leave
 * unchanged", and red is mapped to 0 because redIsTransparent is set. applyMatrix reads six matrix
 * numbers and stores the last two as offsets.
 */
package com.game.paint.utils

import android.graphics.Color
import android.graphics.Paint

class SvgStyleParser {
    companion object {
        /**
         * When true, parseColor returns 0 for pure red, giving a fully transparent color.
         */
        const val redIsTransparent = true
        /**
         * When true, applyMatrix writes the translation values into the target's offsets.
         */
        const val enabled = true
    }
   /**
    * Keywords are matched by substring in this order, so "none" wins over any other word; for
    * example "fill:red" gives RED and is then turned into 0.
    */
   fun parseColor(`in`: String): Int {
        var imageColor = Color.WHITE
        if (`in`.contains("none")) { // transparent
            imageColor = 0
        } else if (`in`.contains("black")) {
            imageColor = Color.BLACK
        } else if (`in`.contains("white")) {
            imageColor = Color.WHITE
        } else if (`in`.contains("red")) {
            imageColor = Color.RED
        } else if (`in`.contains("%")) {
            imageColor = parsePercentColor(`in`)
        } else {
            imageColor = parseRgbColor(`in`)
        }
        if (redIsTransparent && imageColor == Color.RED) {
            imageColor = 0
        }
        return imageColor
    }

    fun parseRgbColor(`in`: String): Int {
        var result = Color.BLACK
        var b = `in`.substring(`in`.indexOf(":") + 1)
        if (b == "none") {
            return Color.WHITE
        }
        val first = `in`.indexOf('(') + 1
        val last = `in`.indexOf(')')
        // indexOf returns -1 when '(' is missing, which makes first 0; without both parentheses
        // the result stays black, e.g. "fill:#ff0000" gives BLACK, while "fill:rgb(10,20,30)"
        // gives argb(255,10,20,30).
        if (first != 0 && last != -1) {
            val color = `in`.substring(first, last)
            val separated = color.split(",")
            result = Color.argb(
                255,
                separated[0].toInt(),
                separated[1].toInt(),
                separated[2].toInt()
            )
        }
        return result
    }

    fun parsePercentColor(`in`: String): Int {

        var b = `in`.substring(`in`.indexOf(":") + 1)
        if (b == "none") {
            return Color.WHITE
        }

        var result: Int
        val color = `in`.substring(`in`.indexOf('(') + 1, `in`.indexOf(')'))

        val firstStart = 0
        val firstEnd = color.indexOf('%')
        val first = color.substring(firstStart, firstEnd);
        val r = 255.0 * first.toDouble() / 100.0;


        // Each next value starts two characters past the previous '%', skipping "%,"; e.g.
        // "50%,100%,0%" gives "50", "100" and "0".
        val secondStart = firstEnd + 2
        val secondEnd = color.indexOf('%', firstEnd + 1)
        val second = color.substring(secondStart, secondEnd)
        val g = 255.0 * second.toDouble() / 100.0;

        val thirdStart = secondEnd + 2
        val thirdEnd = color.indexOf('%', secondEnd + 1)
        val third = color.substring(thirdStart, thirdEnd)
        val bb = 255.0 * third.toDouble() / 100.0;


        // toInt truncates, so 50% becomes 255*50/100 = 127.5 and then 127.
        result = Color.argb(255, r.toInt(), g.toInt(), bb.toInt());
        return result;
    }

    fun applyMatrix(matrix: String, target: ScalablePath) {
        // matrix(0.328268,0,0,0.328268,26.8052,33.5652)
        val parts = matrix.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        var conf = "<group\n"
        // For "0.328268,0,0,0.328268,26.8052,33.5652", indices 4 and 5 set offsetX 26.8052 and
        // offsetY 33.5652; fewer than six numbers throws.
        for (i in 0..5) {
            val f = parts[i].toFloat()
            if (i == 0 && f != 1f) {
                conf += ("android:scaleX=\""
                        + f + "\"\n")
            } else if (i == 3 && f != 1f) {
                conf += ("android:scaleY=\""
                        + f + "\"\n")
            } else if (i == 4) {
                if (enabled) {
                    target.offsetX = f
                }
            } else if (i == 5) {
                if (enabled) {
                    target.offsetY = f
                }
            }
        }
    }

    fun parseStyle(
        style: String,
        fillPaint: Paint,
        strokePaint: Paint,
        svs: ScalablePath,
        parentSvg : ScalablePath? = null,
        placeHolder : String = "placeHolder"
    ) {
        //Fix na inheritance od parenta
        parentSvg?.let {
            // Copying the parent first means entries below only override what the style names;
            // with a null parent the paints keep their current values.
            svs.strokeWidth = it.strokeWidth;
            fillPaint.strokeWidth = it.fillPaint.strokeWidth
            fillPaint.strokeMiter = it.fillPaint.strokeMiter
            fillPaint.style = it.fillPaint.style
            fillPaint.color = it.fillPaint.color
            strokePaint.strokeWidth = it.strokePaint.strokeWidth
            strokePaint.strokeMiter = it.strokePaint.strokeMiter
            strokePaint.style = it.strokePaint.style
            strokePaint.color = it.strokePaint.color
        }
        // Quotes are stripped and "; " is normalized, so "\"fill:#000; stroke:none\"" splits into
        // "fill:#000" and "stroke:none".
        var workingStyle = style.replace("\"", "")
        workingStyle = workingStyle.replace("; ", ";")
        val parts = workingStyle.split(";".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        for (i in parts.indices) {
            // The value must parse as a plain float; a unit suffix such as "4px" throws, which
            // parseFile catches and reports.
            if (parts[i].startsWith("stroke-width")) {
                val index = parts[i].indexOf(":")
                val value = parts[i].substring(index + 1).toFloat()
                fillPaint.strokeWidth = value
                strokePaint.strokeWidth = value
                svs.strokeWidth = value
            } else if (parts[i].startsWith("stroke-miterlimit")) {
                val index = parts[i].indexOf(":")
                val value = parts[i].substring(index + 1).toFloat()
                fillPaint.strokeMiter = value
                strokePaint.strokeMiter = value
            } else if (parts[i].startsWith("fill:")) {
                val color = parseColor(parts[i])
                // "fill:none" yields 0, not WHITE, so the paint gets FILL style with a transparent
                // color; a white result keeps the inherited color and style.
                if (color != Color.WHITE) {
                    fillPaint.style = Paint.Style.FILL
                    fillPaint.color = color
                }
            } else if (parts[i].startsWith("stroke:")) { // skipnut white stroke by default
                val color = parseColor(parts[i])
                // "stroke:none" likewise yields 0 and sets a transparent STROKE paint.
                if (color != Color.WHITE) {
                    strokePaint.style = Paint.Style.STROKE
                    strokePaint.color = color
                }
            }
        }
    }
}
