/*
 * Stores one purchase record per sku id in the Room table iab_info and also maps it to JSON with
 * the same key names as the columns. The state and renewal values are kept as plain ints, and the
 * three text fields default to "".
 */
package com.game.paint.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import java.io.Serializable

@Entity(tableName = "iab_info")
@JsonObject
data class IabInfo(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "sku_id")
    @JsonField(name = ["sku_id"])
    var skuId: String = "",
    @ColumnInfo(name = "purchase_token")
    @JsonField(name = ["purchase_token"])
    var purchaseTokenText: String = "",
    @ColumnInfo(name = "auto_renewing")
    @JsonField(name = ["auto_renewing"])
    var autoRenewingFlag: Int = 0,
    @ColumnInfo(name = "purchase_state")
    @JsonField(name = ["purchase_state"])
    var purchaseStateCode: Int = 0,
    @ColumnInfo(name = "order_id")
    @JsonField(name = ["order_id"])
    var orderIdText: String = ""
) : Serializable
