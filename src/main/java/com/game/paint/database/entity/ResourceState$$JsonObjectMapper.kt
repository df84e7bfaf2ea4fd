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
         * Looked up once for the class and shared by every parse and serialize of task_owner.
         */
        private val ownerMapper = LoganSquare.mapperFor(Owner::class.java)
    }

    override fun parse(jsonParser: JsonParser): ResourceState? {
        // Starts from constructor defaults, so any key missing from the input keeps its default.
        // For example, status stays "" and if_collect stays 0L.
        val received = ResourceState()
        // A fresh parser has no current token yet. Advancing once lets this work both on a new
        // parser and on one already placed at the object start.
        if (jsonParser.getCurrentToken() == null) jsonParser.nextToken()
        // Anything other than an object, such as JSON null or an array, is skipped whole and
        // yields null instead of a partly filled record.
        if (jsonParser.getCurrentToken() !== JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            // Moves from the field name onto its value, which parseField then reads as the current
            // token.
            jsonParser.nextToken()
            parseField(received, fieldName, jsonParser)
            // Skips the contents of an object or array value that parseField did not consume, such
            // as an unknown key holding a nested object. On a scalar value this does nothing.
            jsonParser.skipChildren()
        }
        return received
    }

    override fun parseField(instance: ResourceState, fieldName: String, jsonParser: JsonParser) {
        if ("task_anim_url" == fieldName) {
            instance.animUrl = jsonParser.getValueAsString(null)
        } else if ("task_blind" == fieldName) {
            // valueAsInt gives 0 for JSON null, so a null here reads as 0.
            instance.blind = jsonParser.valueAsInt
        } else if ("task_block" == fieldName) {
            instance.block = jsonParser.valueAsInt
        } else if ("task_collect_time" == fieldName) {
            // The explicit check keeps a JSON null as null. Without it, valueAsLong would turn the
            // null into 0.
            instance.collect_time =
                if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) jsonParser.valueAsLong else null
        } else if ("task_created_at" == fieldName) {
            instance.created_at = jsonParser.valueAsLong
        } else if ("task_date" == fieldName) {
            instance.date = jsonParser.getValueAsString(null)
        } else if ("task_designer_name" == fieldName) {
            instance.designerName = jsonParser.getValueAsString(null)
        } else if ("task_finish" == fieldName) {
            instance.finish = jsonParser.getValueAsString(null)
        } else if ("task_id" == fieldName) {
            instance.id = jsonParser.getValueAsString(null)
        } else if ("task_if_collect" == fieldName) {
            instance.if_collect =
                if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) jsonParser.valueAsLong else null
        } else if ("task_likes" == fieldName) {
            instance.likes = jsonParser.valueAsInt
        } else if ("task_listKey" == fieldName) {
            instance.listKey = jsonParser.getValueAsString(null)
        } else if ("task_music" == fieldName) {
            instance.music = jsonParser.getValueAsString(null)
        } else if ("task_owner" == fieldName) {
            // Hands the parser, positioned on the value, to Owner's mapper, which reads the nested
            // object.
            instance.owner = ownerMapper.parse(jsonParser)
        } else if ("task_parent_theme_id" == fieldName) {
            instance.parent_theme_id = jsonParser.getValueAsString(null)
        } else if ("task_preview" == fieldName) {
            instance.preview = jsonParser.getValueAsString(null)
        } else if ("task_previewClean" == fieldName) {
            instance.previewClean = jsonParser.getValueAsString(null)
        } else if ("task_previewFinish" == fieldName) {
            instance.previewFinish = jsonParser.getValueAsString(null)
        } else if ("task_previewSquare" == fieldName) {
            instance.previewSquare = jsonParser.getValueAsString(null)
        } else if ("task_preview_animation" == fieldName) {
            instance.preview_animation = jsonParser.getValueAsString(null)
        } else if ("task_remove_watermark" == fieldName) {
            instance.removeWatermark = jsonParser.valueAsBoolean
        } else if ("task_show_gray" == fieldName) {
            instance.show_gray = jsonParser.valueAsInt
        } else if ("vstatus" == fieldName) {
            instance.status = jsonParser.getValueAsString(null)
        } else if ("task_is_new" == fieldName) {
            instance.subNew = jsonParser.valueAsInt
        } else if ("task_sub_script" == fieldName) {
            instance.sub_script = jsonParser.valueAsInt
        } else if ("task_type" == fieldName) {
            instance.task_type = jsonParser.valueAsInt
        } else if ("task_title" == fieldName) {
            instance.title = jsonParser.getValueAsString(null)
        } else if ("task_ugc_liked" == fieldName) {
            instance.ugcLiked = jsonParser.valueAsBoolean
        } else if ("task_ugc_own" == fieldName) {
            instance.ugcOwn = jsonParser.valueAsBoolean
        } else if ("task_ugc_reported" == fieldName) {
            instance.ugcReported = jsonParser.valueAsBoolean
        } else if ("task_unit_price" == fieldName) {
            instance.unitPrice = jsonParser.valueAsInt
        } else if ("task_url" == fieldName) {
            instance.url = jsonParser.getValueAsString(null)
        }
    }

    /**
     * With writeStartAndEnd false, only the fields are written, so a caller can place them inside
     * an object it has already opened.
     */
    override fun serialize(
        `object`: ResourceState,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // Null values are left out rather than written as JSON null. When read back, the key is
        // absent and the field keeps its default. So a null collect_time returns as 0L and a null
        // status as "".
        if (`object`.animUrl != null) {
            jsonGenerator.writeStringField("task_anim_url", `object`.animUrl)
        }
        jsonGenerator.writeNumberField("task_blind", `object`.blind)
        jsonGenerator.writeNumberField("task_block", `object`.block)
        if (`object`.collect_time != null) {
            jsonGenerator.writeNumberField("task_collect_time", `object`.collect_time!!)
        }
        jsonGenerator.writeNumberField("task_created_at", `object`.created_at)
        if (`object`.date != null) {
            jsonGenerator.writeStringField("task_date", `object`.date)
        }
        if (`object`.designerName != null) {
            jsonGenerator.writeStringField("task_designer_name", `object`.designerName)
        }
        if (`object`.finish != null) {
            jsonGenerator.writeStringField("task_finish", `object`.finish)
        }
        if (`object`.id != null) {
            jsonGenerator.writeStringField("task_id", `object`.id)
        }
        if (`object`.if_collect != null) {
            jsonGenerator.writeNumberField("task_if_collect", `object`.if_collect!!)
        }
        jsonGenerator.writeNumberField("task_likes", `object`.likes)
        if (`object`.listKey != null) {
            jsonGenerator.writeStringField("task_listKey", `object`.listKey)
        }
        if (`object`.music != null) {
            jsonGenerator.writeStringField("task_music", `object`.music)
        }
        if (`object`.owner != null) {
            jsonGenerator.writeFieldName("task_owner")
            // Passes true because only the field name was written above, so the braces for the
            // owner object come from its own mapper.
            ownerMapper.serialize(`object`.owner, jsonGenerator, true)
        }
        if (`object`.parent_theme_id != null) {
            jsonGenerator.writeStringField("task_parent_theme_id", `object`.parent_theme_id)
        }
        if (`object`.preview != null) {
            jsonGenerator.writeStringField("task_preview", `object`.preview)
        }
        if (`object`.previewClean != null) {
            jsonGenerator.writeStringField("task_previewClean", `object`.previewClean)
        }
        if (`object`.previewFinish != null) {
            jsonGenerator.writeStringField("task_previewFinish", `object`.previewFinish)
        }
        if (`object`.previewSquare != null) {
            jsonGenerator.writeStringField("task_previewSquare", `object`.previewSquare)
        }
        if (`object`.preview_animation != null) {
            jsonGenerator.writeStringField("task_preview_animation", `object`.preview_animation)
        }
        jsonGenerator.writeBooleanField("task_remove_watermark", `object`.removeWatermark)
        jsonGenerator.writeNumberField("task_show_gray", `object`.show_gray)
        if (`object`.status != null) {
            jsonGenerator.writeStringField("vstatus", `object`.status)
        }
        jsonGenerator.writeNumberField("task_is_new", `object`.subNew)
        jsonGenerator.writeNumberField("task_sub_script", `object`.sub_script)
        jsonGenerator.writeNumberField("task_type", `object`.task_type)
        if (`object`.title != null) {
            jsonGenerator.writeStringField("task_title", `object`.title)
        }
        jsonGenerator.writeBooleanField("task_ugc_liked", `object`.ugcLiked)
        jsonGenerator.writeBooleanField("task_ugc_own", `object`.ugcOwn)
        jsonGenerator.writeBooleanField("task_ugc_reported", `object`.ugcReported)
        jsonGenerator.writeNumberField("task_unit_price", `object`.unitPrice)
        if (`object`.url != null) {
            jsonGenerator.writeStringField("task_url", `object`.url)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
