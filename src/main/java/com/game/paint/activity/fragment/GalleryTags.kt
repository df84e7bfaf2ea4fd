/*
 * Holds the string tag constant that identifies the gallery fragment.
 */
package com.game.paint.activity.fragment

object GalleryTags {

    // 画廊
    const val GALLERY_TAG = "tag_gallery"
}
