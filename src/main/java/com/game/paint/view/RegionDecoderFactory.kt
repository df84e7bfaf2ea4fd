/*
 * Supplies region decoders to a subsampling image view, choosing the textured decoder when
 * PaintingTaskView.supportsTexture allows it for this context and the plain one otherwise; each
 * make call builds a new decoder over the same drawing facility.
 */
package com.game.paint.view

import android.content.Context
import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder
import com.game.paint.utils.TaskDrawingFacility

class RegionDecoderFactory (val context: Context, private val drawingFacility: TaskDrawingFacility) : DecoderFactory<ImageRegionDecoder> {
    override fun make(): ImageRegionDecoder {
        return if (PaintingTaskView.supportsTexture(context)) {
            TexturedRegionDecoder(drawingFacility)
        } else {
            PlainRegionDecoder(drawingFacility)
        }
    }
}
