/*
 * Parses catalogue JSON: categories, pages of task briefs, module item lists, daily lists and
 * unlock records. Most parsing goes through LoganSquare with round trips to check that keys are
 * symmetric. Gson is used for AdDisplayConfig and for one brief, to show that the two libraries
 * read subNew from different keys. The null tests check that JSON nulls, including nested objects,
 * keep the defaults declared by the data classes.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.LoganSquare
import com.game.paint.config.AdDisplayConfig
import com.game.paint.database.entity.UnlockTaskInfo
import com.game.paint.tasklist.TaskCategoryList
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CatalogueJsonTest {

    /**
     * Reused in three parses. It carries both is_new and sub_new, so the LoganSquare and Gson
     * readings of subNew can be told apart.
     */
    private val brief = """{"id":"t001","title":"Cat","preview":"http://host/p.png","url":"http://host/t001.zip",
        "date":"2024-01-02","ori_layout":1,"category_sub":9,"is_new":1,"sub_new":0,"opened_at":1700000000,
        "color_price_list":[{"id":"c1","unit_price":5}],"owner":{"id":"o1","name":"Ann"}}"""

    @Test
    fun catalogueParsesThroughAppMappersAndSerializesBack() {
        val categories = LoganSquare.parse(
            """{"cate_List":[{"id":"cat1","name":{"en":"Animals"},"channel":["organic"]}],"badge_guide":{}}""",
            TaskCategoryList::class.java
        )
        // The name value is an object keyed by language code, and its "en" entry is read as
        // english.
        assertEquals("Animals", categories.taskList[0].name?.english)
        assertEquals(listOf("organic"), categories.taskList[0].channel)
        // Serializing and then parsing must give equal categories.
        assertEquals(categories.taskList,
            LoganSquare.parse(LoganSquare.serialize(categories), TaskCategoryList::class.java).taskList)

        val page = LoganSquare.parse("""{"ori_layout":1,"flow_index":2,"color_list":[$brief]}""",
            PaintingTaskBriefList::class.java)
        val task = page.colorList.single()
        assertEquals("t001", task.id)
        assertEquals(1, task.subNew) // LoganSquare reads "is_new", Gson reads "sub_new"
        // The JSON key category_sub maps to sub_script, and opened_at maps to openAt.
        assertEquals(9, task.sub_script)
        assertEquals(1700000000L, task.openAt)
        assertEquals("Ann", task.owner?.name)
        assertEquals(5, task.colorPriceList!![0].unitPrice)

        val again = LoganSquare.parse(LoganSquare.serialize(page), PaintingTaskBriefList::class.java)
        assertEquals(page.colorList, again.colorList)
        // transferIndexValue is compared separately from colorList, so it must survive the round
        // trip as well.
        assertEquals(page.transferIndexValue, again.transferIndexValue)

        val module = LoganSquare.parse("""{"items":[$brief,$brief]}""", ModuleContentItems::class.java)
        assertEquals(2, module.items.size)
        // Both items come from the same brief text, so each equals the task parsed from the page.
        assertEquals(task, module.items[1])
        // Gson reads sub_new (0), while LoganSquare read is_new (1) for the same JSON.
        assertEquals(0, Gson().fromJson(brief, PaintingTaskBrief::class.java).subNew)
    }

    @Test
    fun nullTextsInACataloguePageKeepTheirDefaults() {
        val page = LoganSquare.parse(
            """{"color_list":[{"id":"t001","color_price_list":[{"id":null,"unit_price":5}],
               "designer":{"name":null,"avatar":null,"info":"Painter"},"owner":{"id":null,"name":null,"avatar":{}}}],
               "recent_list":[{"id":null,"opened_at":7}]}""",
            PaintingTaskBriefList::class.java
        )
        val task = page.colorList.single()
        // The null id becomes the default text, and unit_price keeps 5.
        assertEquals(ColorPrice("", 5), task.colorPriceList!!.single())
        // Null name and avatar take defaults, while info keeps its value.
        assertEquals(Designer("", "", "Painter"), task.designer)
        assertEquals(RecentTaskBrief("", 7), page.recentList!!.single())
        // Null id and name, plus an empty object as avatar, are expected to equal a default Owner.
        assertEquals(Owner(), task.owner)
    }

    @Test
    fun nullTextsInADailyListAndAnUnlockRecordKeepTheirDefaults() {
        val day = LoganSquare.parse(
            """{"daily_list":[{"id":null,"title":null,"brief":[],"description":null,"date_info":null,"tag":2}]}""",
            DailyItemList::class.java
        ).dailyItemList.single()
        // Null texts and an empty brief list leave their defaults, so only tag differs from a
        // default DailyItem.
        assertEquals(DailyItem(tag = 2), day)
        // task_id maps to id, and a null value keeps the default.
        assertEquals("", LoganSquare.parse("""{"task_id":null,"task_unlock_reason":"ad"}""", UnlockTaskInfo::class.java).id)
    }

    @Test
    fun remoteConfigJsonParsesWithGson() {
        val config = Gson().fromJson(
            """{"ad_display_switch":true,"ad_type":"max_inter_ad","ad_frequency":3,"start_time":"2",
               "end_time":"*","interval_seconds":60}""",
            AdDisplayConfig::class.java
        )
        assertEquals("max_inter_ad", config.adType)
        assertEquals(3, config.adFrequency)
        assertEquals(60L, config.intervalSeconds)
        // min stay seconds is absent from the JSON, so Gson leaves it null.
        assertNull(config.minStaySeconds)
        // The same "*" end-time rule applies when the config comes from Gson.
        assertEquals(Int.MAX_VALUE, config.parseEndTime())
    }
}
