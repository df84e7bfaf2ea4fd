/*
 * Room type converters that flatten values into one column each: calendars become epoch
 * milliseconds, integer and string lists become comma-joined text, and an owner becomes JSON
 * through LoganSquare. Each writing method has a reading counterpart here.
 */
package app.data

import androidx.room.TypeConverter
import com.bluelinelabs.logansquare.LoganSquare
import com.game.paint.data.Owner
import java.util.Calendar

open class Converters {

    @TypeConverter
    fun calendarToMillis(calendar: Calendar?): Long {
        // A null calendar is stored as the current time, so the column is never null.
        return (calendar ?: Calendar.getInstance()).timeInMillis
    }

    @TypeConverter
    fun integerListToString(list: List<Int>): String {

        val temp = buildString {
            for (int in list) {
                append(int)
                append(",")
            }
        }

        // Cuts the trailing comma, so [1, 2, 3] becomes "1,2,3"; an empty list stays an empty
        // string.
        return if (temp.isNotEmpty()) {
            temp.substring(0, temp.lastIndex)
        } else {
            temp
        }

    }

    @TypeConverter
    fun millisToCalendar(l: Long?): Calendar {
        val result = Calendar.getInstance()
        if (l != null) {
            result.timeInMillis = l
        }
        return result
    }

    @TypeConverter
    fun ownerToJson(owner: Owner?): String {
        // The literal text "null" marks an absent owner, and jsonToOwner turns it back into null.
        return if (owner == null) {
            "null"
        } else {
            LoganSquare.serialize(owner)
        }
    }


    @TypeConverter
    fun stringListToString(list: List<String>): String {
        val temp = buildString {
            for (int in list) {
                append(int)
                append(",")
            }
        }

        return if (temp.isNotEmpty()) {
            temp.substring(0, temp.lastIndex)
        } else {
            temp
        }
    }


    @TypeConverter
    fun stringToIntegerList(string: String): List<Int> {
        val result = mutableListOf<Int>()

        val temp = string.split(",")

        for (s in temp) {
            // Pieces that are not integers are skipped, so "1,x,3" reads as [1, 3] and an empty
            // string gives an empty list.
            s.toIntOrNull()?.let {
                result.add(it)
            }
        }

        return result
    }


    @TypeConverter
    fun jsonToOwner(s: String?): Owner? {
        return if (s == null || s == "null") {
            null
        } else {
            LoganSquare.parse(s, Owner::class.java)
        }
    }

    @TypeConverter
    fun stringToStringList(string: String): List<String> {
        val result = mutableListOf<String>()

        // Nothing is filtered here, so an empty string yields a list holding one empty string.
        val temp = string.split(",")

        for (s in temp) {
            result.add(s)
        }

        return result
    }


}
