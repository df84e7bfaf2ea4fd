package imageloader

import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * Fills the list card with the task preview, cropping what overflows the card's ratio.
 */
class PreviewTransformation : CenterCrop()
