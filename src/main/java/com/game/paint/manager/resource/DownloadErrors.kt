package com.game.paint.manager.resource

/**
 * Failures a task download ends with; the download callbacks and PaintingTaskResourceManager hand
 * them to the waiting emitter.
 */
open class DownloadError(message: String) : Exception(message)

/** The download failed for lack of a network connection or by timing out. */
class DownloadNetWorkError(message: String) : DownloadError(message)

/** There is not enough free storage for the download. */
class DownloadNotEnough(message: String) : DownloadError(message)

/** The task to download is not known. */
class DownloadTaskError(message: String) : DownloadError(message)

/** The task has no URL to download from. */
class DownloadUrlError(message: String) : DownloadError(message)
