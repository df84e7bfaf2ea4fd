package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

// JsonObject: Cho biết một lớp được coi là một đối tượng được phân tích bởi LoganSquare
// Kiểu đối tượng cần có để annotation trên.

@JsonObject
data class EasterEventInfo(
    // JsonField: Chú thích trường thành viên trong đối tượng JSON.
    // Nếu tên không được chỉ định, tên của thành viên sẽ được sử dụng.
    @JsonField(name = ["id"])
    var id: String? = null,
    @JsonField(name = ["type"])
    var type: Int? = null,
    @JsonField(name = ["name"])
    var name: String? = null,
    @JsonField(name = ["desc"])
    var desc: String? = null,
    @JsonField(name = ["banner"])
    var banner: String? = null,
    @JsonField(name = ["start_at"])
    var startTime: Long? = null,
    @JsonField(name = ["end_at"])
    var endTime: Long? = null
)
