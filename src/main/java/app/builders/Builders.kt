/*
 * Declares an opt-in, experimental inline build function taking a ListBuilder receiver lambda.
 */
package app.builders

import ah.ExperimentalApi
import ah.OptInRequired

@OptInRequired
@ExperimentalApi
@SinceKotlin(version = "1.3")
@ApiMarker
public inline fun build(builder: ListBuilder.() -> Unit, ) {
}
