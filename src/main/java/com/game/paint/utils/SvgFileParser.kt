/*
 * Reads an SVG text file line by line and turns each line that mentions "path" into a ScalablePath
 * appended to the caller's list. Each line is split on "=", so every attribute value begins the
 * piece after its name. A root ScalablePath with black paints of width 4 is the default parent.
 * Style attributes on other lines go into that root once, and into a group parent (currentParent)
 * that later paths inherit from until a line containing "</g>" clears it. Returns true once the
 * whole file is read; on any throwable it reports the error and returns false, and the reader is
 * closed either way.
 */
package com.game.paint.utils

import analytics2.CrashReporter
import android.graphics.Color
import reporting.ReportManager
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

object SvgFileParser {
    fun parseFile(
        svgValueList: MutableList<ScalablePath>,
        file: File,
        inverse: Boolean = false,
        placeHolder : String = "placeHolder"
    ): Boolean {
        // Becomes true once the first style found outside a path line has been written into the
        // root path, so later group styles no longer change the root.
        var style = false
        var currentParent: ScalablePath? = null
        val idleStyleParser = SvgStyleParser()
        var br: BufferedReader? = null
        try {
            br = BufferedReader(FileReader(file))
            var line = br.readLine()
            // Root defaults: paths outside any styled group inherit these black, width-4 paints
            // through parseStyle's parent copy.
            val path = ScalablePath()
            path.fillPaint.strokeWidth = 4f
            path.fillPaint.strokeMiter = 4f
            path.fillPaint.color = Color.BLACK
            path.strokePaint.strokeWidth = 4f
            path.strokePaint.strokeMiter = 4f
            path.strokePaint.color = Color.BLACK
            path.strokeWidth = 4f
            while (line != null) {
                // Example: `<path style="fill:#000" d="M0 0"` splits into `<path style`,
                // `"fill:#000" d` and `"M0 0"`; the attribute name for piece i sits at the end of
                // piece i-1, which the loops below rely on.
                val parts = line.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (parts.isNotEmpty()) {
                    if (parts[0].contains("path")) {
                        val process = ScalablePath()
                        var styleParsedForTag = false
                        // Paths inside a styled group inherit from the group, all others from the
                        // root.
                        val parent = currentParent ?: path
                        for (i in 1 until parts.size) {
                            val part = parts[i]
                            // Only the first style attribute of a tag is applied; later ones fall
                            // through to the path and matrix checks.
                            if (!styleParsedForTag && parts[i - 1].endsWith("style")) {
                                idleStyleParser.parseStyle(
                                    part,
                                    process.fillPaint,
                                        process.strokePaint,
                                    process,
                                    parent
                                )
                                styleParsedForTag = true
                            } else if (part.startsWith("\"M")) {
                                // parse path
                                val data = part.substring(1, part.indexOf("\"", 2))
                                process.path = PathParser.parse(data)
                            } else if (part.startsWith("\"matrix")) {
                                // parse matrix
                                val data = part.substring(part.indexOf('(') + 1, part.indexOf(')'))
                                idleStyleParser.applyMatrix(data, process)
                            }
                        }
                        // Runs even with no style attribute, so the path still copies its parent's
                        // paints and stroke width.
                        if (!styleParsedForTag) {
                            idleStyleParser.parseStyle(
                                "",
                                process.fillPaint,
                                process.strokePaint,
                                process,
                                parent
                            )
                        }
                        // Runs after all attributes, so any offsets set by applyMatrix on this
                        // line are already on process.
                        process.applyOffset(inverse)
                        svgValueList.add(process)
                    } else {
                        if (line.contains("style")) {
                            for (i in 1 until parts.size) {
                                val part = parts[i]
                                if (parts[i - 1].endsWith("style")) {
                                    if (!style) {
                                        idleStyleParser.parseStyle(part, path.fillPaint, path.strokePaint, path)
                                        style = true
                                    }
                                    // The group parent is created on first need; each style line
                                    // re-copies the root's values into it and then applies its own
                                    // entries.
                                    if (currentParent == null) {
                                        currentParent = ScalablePath()
                                    }
                                    idleStyleParser.parseStyle(
                                        part,
                                        currentParent.fillPaint,
                                        currentParent.strokePaint,
                                        currentParent,
                                        path
                                    )
                                }
                            }
                        }
                    }
                    // Checked after the line's own parsing, so a path on the same line as "</g>"
                    // still inherits from the group.
                    if (line.contains("</g>")) {
                        currentParent = null
                    }
                }
                line = br.readLine()
            }
            return true
        } catch (e: Throwable) {
            ReportManager.get().reportFileError(file.parentFile.name)
            CrashReporter.reportException(e)
        } finally {
            if (br != null) {
                try {
                    br.close()
                } catch (e: IOException) {
                }
            }
        }
        // Reached only when an exception was caught above.
        return false
    }
}
