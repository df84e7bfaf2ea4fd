/*
 * Converts ResourceState to and from JSON with Jackson's streaming parser and generator, under the
 * LoganSquare mapper contract. parse checks that the input is an object, then walks its fields in
 * turn and hands each key and value to parseField, which sets the matching property. serialize
 * writes the properties back under the same keys. The nested owner object goes through an Owner
 * mapper in both directions. The keys here match the @JsonField names on ResourceState, so a
 * renamed key has to change in parseField, serialize and the annotation alike.
 */
package com.game.paint.database.entity

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.game.paint.data.Owner

class `ResourceState$$JsonObjectMapper` : JsonMapper<ResourceState>() {
    companion object {
        /**
         * Resolved once for the class and shared by all instances; both parseField and serialize
         * delegate the task_owner value to it.
         */
        private val ownerMapper = LoganSquare.mapperFor(Owner::class.java)
    }

    override fun parse(jsonParser: JsonParser): ResourceState? {
        // Starts from the constructor defaults, so a key missing from the input keeps its default:
        // an absent task_blind stays 0 and an absent task_title stays "".
        val received = ResourceState()
        // A fresh parser has no current token, so it is advanced once; a parser a caller has
        // already positioned is left where it is.
        if (jsonParser.getCurrentToken() == null) jsonParser.nextToken()
        // Any other input, such as an array, is skipped whole and yields null rather than an empty
        // record.
        if (jsonParser.getCurrentToken() !== JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(received, fieldName, jsonParser)
            // parseField reads only scalars and the owner object, so an unknown key whose value is
            // an object or array would leave the parser inside it. skipChildren jumps to the
            // closing token so the next nextToken lands on the following key. On a scalar, or on
            // the owner's END_OBJECT, it does nothing.
            jsonParser.skipChildren()
        }
        return received
    }

    /**
     * Keys match exactly and case-sensitively, and unlisted keys are ignored. Strings use
     * getValueAsString(null), which gives null for a JSON null. Ints and booleans use Jackson's
     * coercing getters, which give 0 or false when the value is null or cannot be converted.
     */
    override fun parseField(instance: ResourceState, fieldName: String, jsonParser: JsonParser) {
        if ("task_anim_url" == fieldName) {
            instance.animUrl = jsonParser.getValueAsString(null)
        } else if ("task_blind" == fieldName) {
            instance.blind = jsonParser.valueAsInt
        } else if ("task_block" == fieldName) {
            instance.blockNumber = jsonParser.valueAsInt
        } else if ("task_collect_time" == fieldName) {
            // VALUE_NULL is checked first so a JSON null becomes a Kotlin null instead of the 0
            // that valueAsLong would give: null stays null, and 12 becomes 12L.
            instance.collectTime =
                if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) jsonParser.valueAsLong else null
        } else if ("task_created_at" == fieldName) {
            instance.createdAt = jsonParser.valueAsLong
        } else if ("task_date" == fieldName) {
            instance.dateString = jsonParser.getValueAsString(null)
        } else if ("task_designer_name" == fieldName) {
            instance.designerName = jsonParser.getValueAsString(null)
        } else if ("task_finish" == fieldName) {
            instance.finishValue = jsonParser.getValueAsString(null)
        } else if ("task_id" == fieldName) {
            instance.id = jsonParser.getValueAsString(null)
        } else if ("task_if_collect" == fieldName) {
            instance.ifCollect =
                if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) jsonParser.valueAsLong else null
        } else if ("task_likes" == fieldName) {
            instance.likes = jsonParser.valueAsInt
        } else if ("task_listKey" == fieldName) {
            instance.listKeyValue = jsonParser.getValueAsString(null)
        } else if ("task_music" == fieldName) {
            instance.music = jsonParser.getValueAsString(null)
        } else if ("task_owner" == fieldName) {
            // The parser is on the owner's START_OBJECT here, and the Owner mapper reads the
            // nested object from there.
            instance.owner = ownerMapper.parse(jsonParser)
        } else if ("task_parent_theme_id" == fieldName) {
            instance.parentThemeId = jsonParser.getValueAsString(null)
        } else if ("task_preview" == fieldName) {
            instance.preview = jsonParser.getValueAsString(null)
        } else if ("task_previewClean" == fieldName) {
            instance.previewCleanValue = jsonParser.getValueAsString(null)
        } else if ("task_previewFinish" == fieldName) {
            instance.previewFinishValue = jsonParser.getValueAsString(null)
        } else if ("task_previewSquare" == fieldName) {
            instance.previewSquareValue = jsonParser.getValueAsString(null)
        } else if ("task_preview_animation" == fieldName) {
            instance.previewAnimation = jsonParser.getValueAsString(null)
        } else if ("task_remove_watermark" == fieldName) {
            instance.isRemoveWatermark = jsonParser.valueAsBoolean
        } else if ("task_show_gray" == fieldName) {
            instance.showGray = jsonParser.valueAsInt
        } else if ("vstatus" == fieldName) {
            // The key is vstatus although the property is stored in the task_status column.
            instance.statusValue = jsonParser.getValueAsString(null)
        } else if ("task_is_new" == fieldName) {
            instance.subNewValue = jsonParser.valueAsInt
        } else if ("task_sub_script" == fieldName) {
            instance.subScriptValue = jsonParser.valueAsInt
        } else if ("task_type" == fieldName) {
            instance.taskTypeValue = jsonParser.valueAsInt
        } else if ("task_title" == fieldName) {
            instance.titleValue = jsonParser.getValueAsString(null)
        } else if ("task_ugc_liked" == fieldName) {
            instance.isUgcLiked = jsonParser.valueAsBoolean
        } else if ("task_ugc_own" == fieldName) {
            instance.isUgcOwn = jsonParser.valueAsBoolean
        } else if ("task_ugc_reported" == fieldName) {
            instance.isUgcReported = jsonParser.valueAsBoolean
        } else if ("task_unit_price" == fieldName) {
            instance.unitPriceValue = jsonParser.valueAsInt
        } else if ("task_url" == fieldName) {
            instance.url = jsonParser.getValueAsString(null)
        }
    }

    /**
     * With writeStartAndEnd false, only the field entries are written, so a caller can add them to
     * an object it has opened and will close itself. Properties guarded by a null check are left
     * out when null; the rest are always written.
     */
    override fun serialize(
        `object`: ResourceState,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`.animUrl != null) {
            jsonGenerator.writeStringField("task_anim_url", `object`.animUrl)
        }
        // Numbers and booleans are written even at their defaults, so blind = 0 still emits
        // "task_blind": 0.
        jsonGenerator.writeNumberField("task_blind", `object`.blind)
        jsonGenerator.writeNumberField("task_block", `object`.blockNumber)
        // This key is omitted when the value is null. Parsing that output again then leaves
        // collectTime at the constructor default 0L, not null; ifCollect behaves the same way.
        if (`object`.collectTime != null) {
            jsonGenerator.writeNumberField("task_collect_time", `object`.collectTime!!)
        }
        jsonGenerator.writeNumberField("task_created_at", `object`.createdAt)
        if (`object`.dateString != null) {
            jsonGenerator.writeStringField("task_date", `object`.dateString)
        }
        if (`object`.designerName != null) {
            jsonGenerator.writeStringField("task_designer_name", `object`.designerName)
        }
        if (`object`.finishValue != null) {
            jsonGenerator.writeStringField("task_finish", `object`.finishValue)
        }
        if (`object`.id != null) {
            jsonGenerator.writeStringField("task_id", `object`.id)
        }
        if (`object`.ifCollect != null) {
            jsonGenerator.writeNumberField("task_if_collect", `object`.ifCollect!!)
        }
        jsonGenerator.writeNumberField("task_likes", `object`.likes)
        if (`object`.listKeyValue != null) {
            jsonGenerator.writeStringField("task_listKey", `object`.listKeyValue)
        }
        if (`object`.music != null) {
            jsonGenerator.writeStringField("task_music", `object`.music)
        }
        if (`object`.owner != null) {
            // The key is written first and the Owner mapper writes its own braces, so the owner
            // appears as a nested object under task_owner.
            jsonGenerator.writeFieldName("task_owner")
            ownerMapper.serialize(`object`.owner, jsonGenerator, true)
        }
        if (`object`.parentThemeId != null) {
            jsonGenerator.writeStringField("task_parent_theme_id", `object`.parentThemeId)
        }
        if (`object`.preview != null) {
            jsonGenerator.writeStringField("task_preview", `object`.preview)
        }
        if (`object`.previewCleanValue != null) {
            jsonGenerator.writeStringField("task_previewClean", `object`.previewCleanValue)
        }
        if (`object`.previewFinishValue != null) {
            jsonGenerator.writeStringField("task_previewFinish", `object`.previewFinishValue)
        }
        if (`object`.previewSquareValue != null) {
            jsonGenerator.writeStringField("task_previewSquare", `object`.previewSquareValue)
        }
        if (`object`.previewAnimation != null) {
            jsonGenerator.writeStringField("task_preview_animation", `object`.previewAnimation)
        }
        jsonGenerator.writeBooleanField("task_remove_watermark", `object`.isRemoveWatermark)
        jsonGenerator.writeNumberField("task_show_gray", `object`.showGray)
        if (`object`.statusValue != null) {
            jsonGenerator.writeStringField("vstatus", `object`.statusValue)
        }
        jsonGenerator.writeNumberField("task_is_new", `object`.subNewValue)
        jsonGenerator.writeNumberField("task_sub_script", `object`.subScriptValue)
        jsonGenerator.writeNumberField("task_type", `object`.taskTypeValue)
        if (`object`.titleValue != null) {
            jsonGenerator.writeStringField("task_title", `object`.titleValue)
        }
        jsonGenerator.writeBooleanField("task_ugc_liked", `object`.isUgcLiked)
        jsonGenerator.writeBooleanField("task_ugc_own", `object`.isUgcOwn)
        jsonGenerator.writeBooleanField("task_ugc_reported", `object`.isUgcReported)
        jsonGenerator.writeNumberField("task_unit_price", `object`.unitPriceValue)
        if (`object`.url != null) {
            jsonGenerator.writeStringField("task_url", `object`.url)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
