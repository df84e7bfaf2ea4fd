/*
 * Groups sections that share one id and delegate color, with flags for selection, visibility,
 * locking and drawing state. findSectionAt maps a touch point to a section in two passes: first an
 * exact region hit, then a small touch circle, skipping excluded ids in both. fromJson builds the
 * group and its sections from JSON and keeps only sections with a positive label radius.
 */
package com.game.paint.data

import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import androidx.annotation.ColorInt
import com.game.paint.utils.AppUtils
import java.util.Collections
import org.json.JSONObject

typealias PaintColorRegion = SectionGroup

class SectionGroup(val id:Int) {
    /**
     * Wrapped with Collections.synchronizedList, so single add and get calls lock the list.
     */
    val sectionList = Collections.synchronizedList(mutableListOf<Section>())
    var selected = false
    var visible = true
    var modified = false
    var locked = false
    var pending = false
    var isBitmapDrawMode = false
    @ColorInt
    var delegateColor = Color.WHITE

    /**
     * Returns the first non-excluded section whose region contains the point. Failing that, it
     * returns the first one whose region meets a circle of DEFAULT_RADIUS_DP around the point,
     * else null. List order decides ties.
     */
    fun findSectionAt(x:Int, y:Int, exclude:Collection<Int> = emptyList()):Section?{
        
        for (section in sectionList){
            if(null == section || exclude.contains(section.id)){
                continue
            }
            if(section.containsCoords(x, y)){
                return section
            }
        }

        // DEFAULT_RADIUS_DP (6) goes through AppUtils.dpToPx to give the circle radius.
        val touchRadius = AppUtils.dpToPx(DEFAULT_RADIUS_DP)
        for (section in sectionList){
            if(null == section || exclude.contains(section.id)){
                continue
            }
            val circlePath = Path()
            circlePath.addCircle(x.toFloat(), y.toFloat(), touchRadius, Path.Direction.CW)
            val region = Region()
            val bounds = RectF()
            circlePath.computeBounds(bounds, true)
            region.setPath(circlePath, Region(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt()))
            if(!section.intersectRegion(region).isEmpty){
                return section
            }
        }
        return null
    }

    /**
     * Returns the first non-null section whose id is not in exclude, or null.
     */
    fun findFirstSection(exclude:Collection<Int> = emptyList()):Section?{
        for (section in sectionList){
            if(null == section || exclude.contains(section.id)){
                continue
            }
            return section
        }
        return null
    }

    override fun toString(): String {
        return "SectionGroup, id: $id"
    }

    companion object {
        const val DEFAULT_RADIUS_DP = 6f

        /** id */
        private const val KEY_ID = "id"
        /** delegate color */
        private const val KEY_DELEGATE_COLOR = "delegate_color"
        /** section list */
        private const val KEY_SECTION_LIST = "section_list"

        fun fromJson(groupObj:JSONObject):SectionGroup{
            val groupId = groupObj.getInt(KEY_ID)
            val group = SectionGroup(groupId)
            if(groupObj.has(KEY_DELEGATE_COLOR)){
                // Color.parseColor throws IllegalArgumentException on an unknown color string.
                group.delegateColor = Color.parseColor(groupObj.getString(KEY_DELEGATE_COLOR))
            }
            val sectionsArray = groupObj.getJSONArray(KEY_SECTION_LIST)
            val sectionCount = sectionsArray.length()
            for (i in 0 until sectionCount){
                val sectionObj = sectionsArray.getJSONObject(i)
                // The group id is passed as the index, so every section's label becomes the group
                // id.
                val section = Section.fromJson(sectionObj, groupId)
                // Sections with radius zero are dropped, including those without label_pos.
                if(section.labelPos.radius > 0){
                    group.sectionList.add(section)
                }
            }
            return group
        }
    }
}
