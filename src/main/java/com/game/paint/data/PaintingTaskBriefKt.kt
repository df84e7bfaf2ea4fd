/*
 * Extension helpers that copy local file and progress state from another brief and set realFrom
 * from a tag.
 */
package com.game.paint.data

fun PaintingTaskBrief.copyBriefFrom(brief: PaintingTaskBrief?) {
  if (brief == null) {
    return
  }
  localPreviewFilePath = brief.localPreviewFilePath
  localFinishFilePath = brief.localFinishFilePath
  localAnimGifPathPath = brief.localAnimGifPathPath
  localPreviewFileLastModified = brief.localPreviewFileLastModified
  executeStatus = brief.executeStatus
  percentage = brief.percentage
  jigsawPiecesResId = brief.jigsawPiecesResId
}

fun PaintingTaskBrief.applyTag(tag: String?, suffix: String? = "") {
  // For example, tag "gallery" with suffix "x" gives "gallery_x"; a null tag gives an empty
  // string.
  this.realFrom = when (tag) {
    "gallery" -> "gallery_${suffix ?: ""}"
    else -> tag ?: ""
  }
}
