/*
 * Holds one event report: identifying strings, a version number and a map of event items, which
 * the LoganSquare mapper writes under one-letter JSON keys. The map is cleared and refilled in
 * place, so one instance can be reused for later reports.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class EventReport(
    @JvmField @field:JsonField(name = ["n"])
    var packageName: String = "",
    @field:JsonField(name = ["p"])
    var platform: String = "Android",
    @JvmField @field:JsonField(name = ["u"])
    var uid: String = "",
    @JvmField @field:JsonField(name = ["c"])
    var country: String = "",
    @JvmField @field:JsonField(name = ["v"])
    var version: Int = 0,
    @field:JsonField(name = ["l"])
    var events: MutableMap<String, ReportEventItem?> = LinkedHashMap()
) {
    /**
     * Empties the same map object, so a reference taken earlier from getEventsForJson also sees
     * the empty map.
     */
    fun clearEvents() {
        events.clear()
    }

    fun setPackageName(packageName: String) {
        this.packageName = packageName
    }

    fun setUid(uid: String) {
        this.uid = uid
    }

    fun setCountry(country: String) {
        this.country = country
    }

    fun setVersion(version: Int) {
        this.version = version
    }

    // The live map that is written under "l".
    fun getEventsForJson(): MutableMap<String, ReportEventItem?> = events

    override fun toString(): String {
        return "EventReport(packageName='$packageName', platform='$platform', uid='$uid', country='$country', version=$version, events=$events)"
    }
}
