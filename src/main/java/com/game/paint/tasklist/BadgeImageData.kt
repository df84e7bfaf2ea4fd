package com.game.paint.tasklist

import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * The "badge_guide" object of a category list. No key of it is read by the app, so it holds no
 * fields.
 */
@JsonObject
class BadgeImageData
