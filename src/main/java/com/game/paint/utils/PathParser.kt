package com.game.paint.utils

import android.graphics.Path

/**
 * Reads SVG path data (the `d` attribute of a contour path) into a [Path]: move, line,
 * horizontal/vertical line, cubic and quadratic curves and close, absolute and relative.
 */
object PathParser {

    private val TOKEN = Regex("[MmLlHhVvCcSsQqZz]|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?")

    fun parse(data: String): Path {
        val path = Path()
        val tokens = TOKEN.findAll(data).map { it.value }.toList()
        var i = 0
        var cmd = 'M'
        var x = 0f
        var y = 0f
        var startX = 0f
        var startY = 0f
        var ctrlX = 0f
        var ctrlY = 0f
        fun next(): Float = tokens[i++].toFloat()
        while (i < tokens.size) {
            val t = tokens[i]
            if (t[0].isLetter()) {
                cmd = t[0]
                i++
                if (cmd == 'Z' || cmd == 'z') {
                    path.close()
                    x = startX
                    y = startY
                    continue
                }
            }
            if (i >= tokens.size) break
            val rel = cmd.isLowerCase()
            val ox = if (rel) x else 0f
            val oy = if (rel) y else 0f
            when (cmd.uppercaseChar()) {
                'M' -> {
                    x = ox + next(); y = oy + next()
                    path.moveTo(x, y)
                    startX = x; startY = y
                    // Further pairs after a move are lines.
                    cmd = if (rel) 'l' else 'L'
                }
                'L' -> { x = ox + next(); y = oy + next(); path.lineTo(x, y) }
                'H' -> { x = ox + next(); path.lineTo(x, y) }
                'V' -> { y = oy + next(); path.lineTo(x, y) }
                'C' -> {
                    val x1 = ox + next(); val y1 = oy + next()
                    ctrlX = ox + next(); ctrlY = oy + next()
                    x = ox + next(); y = oy + next()
                    path.cubicTo(x1, y1, ctrlX, ctrlY, x, y)
                }
                'S' -> {
                    val x1 = 2 * x - ctrlX; val y1 = 2 * y - ctrlY
                    ctrlX = ox + next(); ctrlY = oy + next()
                    x = ox + next(); y = oy + next()
                    path.cubicTo(x1, y1, ctrlX, ctrlY, x, y)
                }
                'Q' -> {
                    ctrlX = ox + next(); ctrlY = oy + next()
                    x = ox + next(); y = oy + next()
                    path.quadTo(ctrlX, ctrlY, x, y)
                }
                else -> i++
            }
            if (cmd.uppercaseChar() != 'C' && cmd.uppercaseChar() != 'S' && cmd.uppercaseChar() != 'Q') {
                ctrlX = x; ctrlY = y
            }
        }
        return path
    }
}
