package com.game.paint.data

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SectionGroupTest {

    @Test
    fun taskConfigGroupKeepsOnlySectionsWithLabelRadius() {
        val config = JSONObject(
            """{"version":3,"type":0,"width":2048,"height":2048,"group_list":[{"id":4,"delegate_color":"#ff0000",
              "section_list":[{"id":1,"path":"M0 0 L10 0 L10 10","label_pos":"5 5 3"},
                              {"id":2,"path":"M20 20 L30 20 L30 30","label_pos":"25 25 0"},
                              {"id":3,"path":"M40 40 L50 40 L50 50"}]}]}"""
        )
        val group = SectionGroup.fromJson(config.getJSONArray("group_list").getJSONObject(0))

        assertEquals(4, group.id)
        assertEquals(0xffff0000.toInt(), group.delegateColor)
        assertEquals(listOf(1), group.sectionList.map { it.id })
        assertEquals(LabelPos(5, 5, 3), group.sectionList[0].labelPos)
        assertEquals("4", group.sectionList[0].label)
    }
}
