/*
 * Parses space-separated text into a label position and a Path; any number that fails to parse
 * becomes 0 instead of aborting.
 */
package com.game.paint.manager

import android.graphics.Path
import android.text.TextUtils
import com.game.paint.data.LabelPos

fun parseLabelPos(labelPosInfo: String): LabelPos {
    if (TextUtils.isEmpty(labelPosInfo)) {
        return LabelPos()
    }
    val infoList = labelPosInfo.split(" ")
    // Fewer than three tokens gives a default LabelPos; for example "10 a 5" gives (10, 0, 5), and
    // any extra tokens are ignored.
    if (infoList.size < 3) {
        return LabelPos()
    }
    var x = 0
    try {
        x = infoList[0].toInt()
    } catch (exceptionI: NumberFormatException) {
    }
    var y = 0
    try {
        y = infoList[1].toInt()
    } catch (exceptionI1: NumberFormatException) {
    }
    var r = 0
    try {
        r = infoList[2].toInt()
    } catch (exceptionI2: NumberFormatException) {
    }
    return LabelPos(x, y, r)
}

fun parsePathData(pathInfo: String): Path {
    var charCurrent: Char
    val path = Path()
    val paths = pathInfo.split(" ")
    var pathIndex = 0
    // Tokens are read in pairs, a letter with x and then y: "M10 20 L30 40" gives moveTo(10, 20)
    // then lineTo(30, 40). Pairs with other letters or too-short tokens are skipped, and an odd
    // last token is ignored.
    while (pathIndex + 1 < paths.size) {
        if (paths[pathIndex].length > 1 && !TextUtils.isEmpty(paths[pathIndex + 1])) {
            charCurrent = paths[pathIndex][0]
            var lastX = 0F
            var lastY = 0F
            try {
                lastX = paths[pathIndex].substring(1).toFloat()
            } catch (exception: NumberFormatException) {
            }
            try {
                lastY = paths[pathIndex + 1].toFloat()
            } catch (exception: NumberFormatException) {
            }
            if (charCurrent == 'M') {
                //move
                path.moveTo(lastX, lastY)
            } else if (charCurrent == 'L') {
                //line
                path.lineTo(lastX, lastY)
            }
        }
        pathIndex += 2
    }

    path.close()
    return path
}
