/*
 * Holds a count, a MerchandiseType and a makePurchase flag, and implements Parcelable by hand.
 * writeToParcel and the private constructor must handle count and then the type name in the same
 * order.
 */
package com.game.paint.iab

import android.os.Parcel
import android.os.Parcelable

data class Merchandise(
    val count: Int,
    val type: MerchandiseType,
    val makePurchase: Boolean = true,
) : Parcelable {
    // makePurchase is not parceled; a restored instance takes the default value.
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        MerchandiseType.valueOf(parcel.readString()!!),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeInt(count)
        // The type is stored by enum name, so reordering the constants keeps parceled data
        // readable, but renaming one does not.
        dest.writeString(type.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Merchandise> =
            object : Parcelable.Creator<Merchandise> {
                override fun createFromParcel(source: Parcel): Merchandise = Merchandise(source)

                override fun newArray(size: Int): Array<Merchandise?> = arrayOfNulls(size)
            }
    }
}
