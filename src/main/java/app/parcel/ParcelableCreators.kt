/*
 * Fetches T's static CREATOR by reflection; a null or non-Creator value throws
 * IllegalArgumentException, and a missing field throws NoSuchFieldException.
 */
package app.parcel

import android.os.Parcelable

@Suppress("UNCHECKED_CAST")
inline fun <reified T : Parcelable> getCreator(): Parcelable.Creator<T> {
    val creator = T::class.java.getDeclaredField("CREATOR").get(null) as? Parcelable.Creator<T>
    return requireNotNull(creator) { "Could not access CREATOR field in class ${T::class.simpleName}" }
}
