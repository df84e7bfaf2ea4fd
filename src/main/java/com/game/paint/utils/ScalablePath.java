/*
 * Wraps an android Path with fill and stroke paints and keeps the path's points in step with a
 * scale and a translation. initScale applies a one-time base scale, setScale rescales relative to
 * the stored scale while carrying the translation along, and setOffset swaps one translation for
 * another; intersects uses the stored bounds, scale and translation to test a rectangle.
 */
package com.game.paint.utils;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class ScalablePath {
    public Path path;
    public Paint fillPaint;
    public Paint strokePaint;
    public float offsetX = 0;
    public float offsetY = 0;
    public float translateX = 0;
    public float translateY = 0;
    public float scale = 1;
    public float baseScale = 1;
    public float strokeWidth = 0;
    /**
     * Set once initScale has run; later initScale calls then do nothing.
     */
    public boolean matrixApplied = false;
    public Matrix matrix = new Matrix();
    public RectF bounds = null;

    public ScalablePath() {
        fillPaint = new Paint();
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint = new Paint();
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        path = new Path();
    }

    public void applyOffset(Boolean forceComputeBounds) {
        path.offset(offsetX, offsetY);

        // Bounds are only computed on request; while they are null, intersects always reports
        // true.
        if (forceComputeBounds) {
            bounds = new RectF();
            path.computeBounds(bounds, true);
        }
    }

    public void clear() {
    }

    public Boolean intersects(Rect rect) {
        if (bounds != null) {
            // Compares the scaled and translated bounds with rect, with a 5-unit margin on every
            // side.
            return rect.right > bounds.left * scale + translateX - 5 && bounds.right * scale + translateX + 5 > rect.left && rect.bottom > bounds.top * scale + translateY - 5 && bounds.bottom * scale + translateY + 5 > rect.top;
        }
        return true;
    }

    public void setOffset(float x, float y) {
        // The previous translation is removed first so translations never accumulate.
        path.offset(-translateX, - translateY);
        path.offset(x, y);
        translateX = x;
        translateY = y;
    }

    public void initScale(float scale, float imageScale) {
        if (matrixApplied) {
            return;
        }
        matrixApplied = true;
        // Scales about the origin by scale/this.scale, then stores imageScale as the current
        // scale, so applyScale leaves this.scale at 1 before setScale runs.
        matrix.setScale(scale / this.scale, scale / this.scale, 0.0f, 0.0f);
        this.scale = imageScale;
        path.transform(matrix);
        this.baseScale = scale;
    }

    public void setScale(float scale) {
        if (this.scale == scale) {
            return;
        }
        path.offset(-translateX, -translateY);
        matrix.setScale(scale / this.scale, scale / this.scale, 0.0f, 0.0f);
        path.transform(matrix);
        // The translation is scaled by the same ratio: from scale 1 with translation (10, 5),
        // setScale(2) moves it to (20, 10).
        translateX = translateX * (scale / this.scale);
        translateY = translateY * (scale / this.scale);
        path.offset(translateX, translateY);
        // Stroke widths follow the zoom only when a strokeWidth was set.
        if (strokeWidth != 0) {
            fillPaint.setStrokeWidth(strokeWidth * scale);
            strokePaint.setStrokeWidth(strokeWidth * scale);
        }
        this.scale = scale;

    }

    /** Scales task units to the canvas ({@code adjustment}) once, then to the view's zoom. */
    public void applyScale(float adjustment, float scale) {
        initScale(adjustment, 1f);
        setScale(scale);
    }

    /** Alpha as a fraction of opaque, for both paints (zoomed-out outlines are drawn lighter). */
    public void setAlpha(float alpha) {
        // Clamps to [0, 1] and rounds, e.g. 0.5 gives 128.
        int value = Math.round(255 * Math.max(0f, Math.min(1f, alpha)));
        fillPaint.setAlpha(value);
        strokePaint.setAlpha(value);
    }

    public void translate(float x, float y) {
        setOffset(x, y);
    }
}
