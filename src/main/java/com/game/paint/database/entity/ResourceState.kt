/*
 * Defines a record that Room stores as a row of the resource_status table and that LoganSquare
 * reads and writes as JSON; each property carries both a column name and a JSON key. All
 * properties are var: resetStatus and mergeFrom change a record in place rather than building a
 * new one.
 */
package com.game.paint.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.data.Owner
import java.io.Serializable

@Entity(tableName = "resource_status")
@JsonObject
data class ResourceState(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "task_id")
    @JsonField(name = ["task_id"])
    var id: String = "",
    @ColumnInfo(name = "task_title")
    @JsonField(name = ["task_title"])
    var titleValue: String = "",
    @ColumnInfo(name = "task_preview")
    @JsonField(name = ["task_preview"])
    var preview: String = "",
    @ColumnInfo(name = "task_previewClean")
    @JsonField(name = ["task_previewClean"])
    var previewCleanValue: String? = null,
    @ColumnInfo(name = "task_previewSquare")
    @JsonField(name = ["task_previewSquare"])
    var previewSquareValue: String? = null,
    @ColumnInfo(name = "task_previewFinish")
    @JsonField(name = ["task_previewFinish"])
    var previewFinishValue: String? = null,
    @ColumnInfo(name = "task_finish")
    @JsonField(name = ["task_finish"])
    var finishValue: String? = null,
    @ColumnInfo(name = "task_url")
    @JsonField(name = ["task_url"])
    var url: String? = null,
    @ColumnInfo(name = "task_status")
    @JsonField(name = ["vstatus"])
    var statusValue: String? = "",
    @ColumnInfo(name = "task_parent_theme_id")
    @JsonField(name = ["task_parent_theme_id"])
    var parentThemeId: String? = "",
    @ColumnInfo(name = "task_is_collect")
    @JsonField(name = ["task_if_collect"])
    var ifCollect: Long? = 0L,
    @ColumnInfo(name = "task_collect_time")
    @JsonField(name = ["task_collect_time"])
    var collectTime: Long? = 0L,
    @ColumnInfo(name = "task_sub_script")
    @JsonField(name = ["task_sub_script"])
    var subScriptValue: Int = 0,
    @ColumnInfo(name = "task_sub_new")
    @JsonField(name = ["task_is_new"])
    var subNewValue: Int = 0,
    @ColumnInfo(name = "task_type")
    @JsonField(name = ["task_type"])
    var taskTypeValue: Int = 0,
    @ColumnInfo(name = "task_preview_animation")
    @JsonField(name = ["task_preview_animation"])
    var previewAnimation: String? = null,
    @ColumnInfo(name = "task_show_gray")
    @JsonField(name = ["task_show_gray"])
    var showGray: Int = 0,
    @ColumnInfo(name = "task_unit_price")
    @JsonField(name = ["task_unit_price"])
    var unitPriceValue: Int = 0,
    @ColumnInfo(name = "task_music")
    @JsonField(name = ["task_music"])
    var music: String? = null,
    @ColumnInfo(name = "task_remove_watermark")
    @JsonField(name = ["task_remove_watermark"])
    var isRemoveWatermark: Boolean = false,
    @ColumnInfo(name = "task_created_at")
    @JsonField(name = ["task_created_at"])
    var createdAt: Long = 0,
    @ColumnInfo(name = "task_likes")
    @JsonField(name = ["task_likes"])
    var likes: Int = 0,
    @ColumnInfo(name = "task_owner")
    @JsonField(name = ["task_owner"])
    var owner: Owner? = null,
    @ColumnInfo(name = "task_ugc_reported")
    @JsonField(name = ["task_ugc_reported"])
    var isUgcReported: Boolean = false,
    @ColumnInfo(name = "task_ugc_liked")
    @JsonField(name = ["task_ugc_liked"])
    var isUgcLiked: Boolean = false,
    @ColumnInfo(name = "task_ugc_own")
    @JsonField(name = ["task_ugc_own"])
    var isUgcOwn: Boolean = false,
    @ColumnInfo(name = "task_blind")
    @JsonField(name = ["task_blind"])
    var blind: Int = 0,
    @ColumnInfo(name = "task_anim_url")
    @JsonField(name = ["task_anim_url"])
    var animUrl: String? = null,
    @ColumnInfo(name = "task_designer_name")
    @JsonField(name = ["task_designer_name"])
    var designerName: String? = null,
    @ColumnInfo(name = "task_block")
    @JsonField(name = ["task_block"])
    var blockNumber: Int = 0,
    @ColumnInfo(name = "task_date")
    @JsonField(name = ["task_date"])
    var dateString: String = "",
    @ColumnInfo(name = "task_listKey")
    @JsonField(name = ["task_listKey"])
    var listKeyValue: String = ""
) : Serializable{
    // Overwrites the status with the literal "None" whatever it held before. The value is
    // serialized under vstatus and stored as task_status.
    fun resetStatus() {
        this.statusValue = "None"
    }

    // Copies the fields of a record with the same id; designerName and listKey are left as they are.
    fun mergeFrom(local: ResourceState) {
        // Nothing happens unless the ids are exactly equal. With different ids the call returns
        // silently and this record keeps all its values.
        if (this.id == local.id) {
            // id is never assigned, since it already matches the source.
            this.titleValue = local.titleValue
            this.preview = local.preview
            this.previewCleanValue = local.previewCleanValue
            this.previewSquareValue = local.previewSquareValue
            this.previewFinishValue = local.previewFinishValue
            this.finishValue = local.finishValue
            this.url = local.url
            this.statusValue = local.statusValue
            this.parentThemeId = local.parentThemeId
            // Nullable values are copied as they are, so a null ifCollect or collectTime on the
            // source replaces a set value here; the same holds for owner, url and the preview
            // strings.
            this.ifCollect = local.ifCollect
            this.collectTime = local.collectTime
            this.subScriptValue = local.subScriptValue
            this.taskTypeValue = local.taskTypeValue
            this.previewAnimation = local.previewAnimation
            this.showGray = local.showGray
            this.unitPriceValue = local.unitPriceValue
            this.music = local.music
            this.isRemoveWatermark = local.isRemoveWatermark
            this.createdAt = local.createdAt
            // Every copy is unconditional and no old and new values are compared: likes of 5 here
            // and 3 on the source ends as 3.
            this.likes = local.likes
            this.owner = local.owner
            this.isUgcReported = local.isUgcReported
            this.isUgcLiked = local.isUgcLiked
            this.isUgcOwn = local.isUgcOwn
            this.blind = local.blind
            this.animUrl = local.animUrl
            this.subNewValue = local.subNewValue
            this.blockNumber = local.blockNumber
            this.dateString = local.dateString
        }
    }
}
