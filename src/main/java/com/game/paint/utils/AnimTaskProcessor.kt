package com.game.paint.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.game.paint.data.PaintingTask
import java.io.File
import java.io.FileOutputStream

/**
 * An animated picture ships its outline as vector paths only: its finished image is drawn from
 * them, at the picture's size, the first time the task is read.
 */
object AnimTaskProcessor {
    fun process(context: Context, task: PaintingTask, vectorPath: String, finishedPath: String) {
        val finished = File(finishedPath)
        val vector = File(vectorPath)
        if (finished.exists() || !vector.exists()) return
        val paths = ArrayList<ScalablePath>()
        if (!SvgFileParser.parseFile(paths, vector)) return
        val bitmap = Bitmap.createBitmap(task.resolveWidth(), task.resolveHeight(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        paths.forEach { canvas.drawPath(it.path, it.fillPaint) }
        FileOutputStream(finished).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        bitmap.recycle()
    }
}
