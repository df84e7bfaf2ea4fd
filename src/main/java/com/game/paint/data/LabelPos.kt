/*
 * Holds a label's position and radius; every field defaults to zero.
 */
package com.game.paint.data

data class LabelPos(
  val x: Int = 0,
  val y: Int = 0,
  val radius: Int = 0
)
