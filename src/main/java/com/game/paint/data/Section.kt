/*
 * Models one paintable section as an Android Path, with a cached bounding box that is used to
 * build clip regions for hit tests and intersections. The path comes from JSON path data or from a
 * list of points. fromJson parses the path and the optional label position. setPath and setPoints
 * reset the path and drop the bounds cache, so rect recomputes it on the next read.
 */
package com.game.paint.data

import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.graphics.Region
import com.game.paint.manager.parseLabelPos
import com.game.paint.manager.parsePathData
import org.json.JSONObject

typealias PaintSection = Section

class Section(val id:Int) {
    val path = Path()
    var pathData = StringBuilder().toString()
    var label = StringBuilder().toString()
    var labelPos = LabelPos()
    /**
     * Filled on the first rect read and cleared whenever setPoints or setPath changes the
     * path.
     */
    private var boundsCache:RectF? = null

    /**
     * An empty list is ignored and the old path stays. Otherwise the first point starts the
     * contour, the rest draw lines to it, and close joins it back to the start.
     */
    fun setPoints(points:List<Point>){
        if(points.isEmpty()){
            return
        }
        path.reset()
        boundsCache = null
        for(p in points){
            if(path.isEmpty){
                path.moveTo(p.x.toFloat(), p.y.toFloat())
            }else{
                path.lineTo(p.x.toFloat(), p.y.toFloat())
            }
        }
        path.close()
    }

    /**
     * Returns a new RectF built from the cache, so callers cannot change the cached bounds.
     */
    val rect: RectF get() {
        if(null == boundsCache){
            boundsCache = RectF()
            path.computeBounds(boundsCache!!, true)
        }
        return RectF(boundsCache)
    }

    fun getRegion():Region{
        val region = Region()
        val bounds = rect
        // The path's bounds, truncated to ints, serve as the clip for the region.
        region.setPath(path, Region(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt()))
        return region
    }

    fun getPathCopy() = Path(path)

    fun intersectRegion(targetRegion: Region):Region{
        val region = Region()
        region.op(getRegion(), targetRegion, Region.Op.INTERSECT)
        return region
    }

    fun containsCoords(x:Int, y:Int):Boolean{
        return getRegion().contains(x, y)
    }

    fun containsPoint(point: Point):Boolean{
        return containsCoords(point.x, point.y)
    }

    fun intersectsPath(targetPath:Path):Boolean{
        val copy = Path(this.path)
        return copy.op(targetPath, Path.Op.INTERSECT)
    }

    fun setPath(path: Path){
        this.path.reset()
        boundsCache = null
        this.path.addPath(path)
        //这个很重要，内圆内不能填充
        this.path.fillType = Path.FillType.EVEN_ODD
    }

    companion object{
        /** id */
        private const val KEY_ID = "id"
        /** path */
        private const val KEY_PATH = "path"
        /** label pos */
        private const val KEY_LABEL_POS = "label_pos"
        /**
         * Throws JSONException if id or path is missing; label_pos is optional and keeps the
         * all-zero LabelPos when absent.
         */
        fun fromJson(sectionObj:JSONObject, index:Int):Section{
            val sectionId = sectionObj.getInt(KEY_ID)
            val section = Section(sectionId)
            // label takes the index argument as a string, not the section id.
            section.label = index.toString()
            section.pathData = sectionObj.getString(KEY_PATH)
            section.setPath(parsePathData(section.pathData))
            if(sectionObj.has(KEY_LABEL_POS)){
                section.labelPos = parseLabelPos(sectionObj.getString(KEY_LABEL_POS))
            }
            return section
        }
    }
}
