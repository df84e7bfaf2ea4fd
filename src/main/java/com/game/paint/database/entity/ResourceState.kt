package com.game.paint.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.data.Owner
import java.io.Serializable

/**
 * Room row and LoganSquare JSON object at once. Column names and JSON keys match except for status
 * (column task_status, key vstatus), if_collect (task_is_collect, task_if_collect) and subNew
 * (task_sub_new, task_is_new), so renaming one side changes only the schema or only the wire
 * format. The id key is not generated, so each record needs its id set before insert, and records
 * left with the "" default share one key.
 */
@Entity(tableName = "resource_status")
@JsonObject
data class ResourceState(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "task_id")
    @JsonField(name = ["task_id"])
    var id: String = "",
    @ColumnInfo(name = "task_title")
    @JsonField(name = ["task_title"])
    var title: String = "",
    @ColumnInfo(name = "task_preview")
    @JsonField(name = ["task_preview"])
    var preview: String = "",
    @ColumnInfo(name = "task_previewClean")
    @JsonField(name = ["task_previewClean"])
    var previewClean: String? = null,
    @ColumnInfo(name = "task_previewSquare")
    @JsonField(name = ["task_previewSquare"])
    var previewSquare: String? = null,
    @ColumnInfo(name = "task_previewFinish")
    @JsonField(name = ["task_previewFinish"])
    var previewFinish: String? = null,
    @ColumnInfo(name = "task_finish")
    @JsonField(name = ["task_finish"])
    var finish: String? = null,
    @ColumnInfo(name = "task_url")
    @JsonField(name = ["task_url"])
    var url: String? = null,
    @ColumnInfo(name = "task_status")
    @JsonField(name = ["vstatus"])
    var status: String? = "",
    @ColumnInfo(name = "task_parent_theme_id")
    @JsonField(name = ["task_parent_theme_id"])
    var parent_theme_id: String? = "",
    @ColumnInfo(name = "task_is_collect")
    @JsonField(name = ["task_if_collect"])
    var if_collect: Long? = 0L,
    @ColumnInfo(name = "task_collect_time")
    @JsonField(name = ["task_collect_time"])
    var collect_time: Long? = 0L,
    @ColumnInfo(name = "task_sub_script")
    @JsonField(name = ["task_sub_script"])
    var sub_script: Int = 0,
    @ColumnInfo(name = "task_sub_new")
    @JsonField(name = ["task_is_new"])
    var subNew: Int = 0,
    @ColumnInfo(name = "task_type")
    @JsonField(name = ["task_type"])
    var task_type: Int = 0,
    @ColumnInfo(name = "task_preview_animation")
    @JsonField(name = ["task_preview_animation"])
    var preview_animation: String? = null,
    @ColumnInfo(name = "task_show_gray")
    @JsonField(name = ["task_show_gray"])
    var show_gray: Int = 0,
    @ColumnInfo(name = "task_unit_price")
    @JsonField(name = ["task_unit_price"])
    var unitPrice: Int = 0,
    @ColumnInfo(name = "task_music")
    @JsonField(name = ["task_music"])
    var music: String? = null,
    @ColumnInfo(name = "task_remove_watermark")
    @JsonField(name = ["task_remove_watermark"])
    var removeWatermark: Boolean = false,
    @ColumnInfo(name = "task_created_at")
    @JsonField(name = ["task_created_at"])
    var created_at: Long = 0,
    @ColumnInfo(name = "task_likes")
    @JsonField(name = ["task_likes"])
    var likes: Int = 0,
    @ColumnInfo(name = "task_owner")
    @JsonField(name = ["task_owner"])
    var owner: Owner? = null,
    @ColumnInfo(name = "task_ugc_reported")
    @JsonField(name = ["task_ugc_reported"])
    var ugcReported: Boolean = false,
    @ColumnInfo(name = "task_ugc_liked")
    @JsonField(name = ["task_ugc_liked"])
    var ugcLiked: Boolean = false,
    @ColumnInfo(name = "task_ugc_own")
    @JsonField(name = ["task_ugc_own"])
    var ugcOwn: Boolean = false,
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
    var block: Int = 0,
    @ColumnInfo(name = "task_date")
    @JsonField(name = ["task_date"])
    var date: String = "",
    @ColumnInfo(name = "task_listKey")
    @JsonField(name = ["task_listKey"])
    var listKey: String = ""
) : Serializable{
    // Sets the literal "None", which is neither the constructor default "" nor null.
    fun resetStatus() {
        this.status = "None"
    }

    // Copies the fields of a record with the same id; designerName and listKey are left as they are.
    fun mergeFrom(local: ResourceState) {
        // A record with a different id is ignored without any signal. Nullable fields are copied
        // even when null, so a null in local clears the value held here. Status is overwritten
        // too, which undoes an earlier resetStatus.
        if (this.id == local.id) {
            this.title = local.title
            this.preview = local.preview
            this.previewClean = local.previewClean
            this.previewSquare = local.previewSquare
            this.previewFinish = local.previewFinish
            this.finish = local.finish
            this.url = local.url
            this.status = local.status
            this.parent_theme_id = local.parent_theme_id
            this.if_collect = local.if_collect
            this.collect_time = local.collect_time
            this.sub_script = local.sub_script
            this.task_type = local.task_type
            this.preview_animation = local.preview_animation
            this.show_gray = local.show_gray
            this.unitPrice = local.unitPrice
            this.music = local.music
            this.removeWatermark = local.removeWatermark
            this.created_at = local.created_at
            this.likes = local.likes
            this.owner = local.owner
            this.ugcReported = local.ugcReported
            this.ugcLiked = local.ugcLiked
            this.ugcOwn = local.ugcOwn
            this.blind = local.blind
            this.animUrl = local.animUrl
            this.subNew = local.subNew
            this.block = local.block
            this.date = local.date
        }
    }
}
