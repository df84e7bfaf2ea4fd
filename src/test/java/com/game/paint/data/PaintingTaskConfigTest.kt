/*
 * Feeds task configuration JSON to PaintingTask.restoreTask and restoreTaskAnim and checks the
 * task's state afterwards. A valid config yields READY with size, groups, parsed colours, labels
 * and a current section. A config missing its group list yields ERROR. A truncated animation
 * config leaves the task without an animation config list.
 */
package com.game.paint.data

import com.game.paint.utils.AppContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaintingTaskConfigTest {

    @Test
    fun taskConfigParsesIntoGroupsAndDropsSectionsWithoutLabelRadius() {
        val task = PaintingTask(AppContextProvider.getContext(), "t001")
        PaintingTask.restoreTask(
            task,
            """{"version":3,"type":0,"width":1024,"height":768,"group_list":[
                 {"id":4,"delegate_color":"#ff0000","section_list":[
                   {"id":1,"path":"M0 0 L10 0 L10 10","label_pos":"5 5 3"},
                   {"id":2,"path":"M20 20 L30 20 L30 30","label_pos":"25 25 0"},
                   {"id":3,"path":"M40 40 L50 40 L50 50"}]},
                 {"id":7,"delegate_color":"#00ff00","section_list":[
                   {"id":5,"path":"M0 0 L10 0 L10 10","label_pos":"6 6 2"}]},
                 {"id":4,"delegate_color":"#ff0000","section_list":[
                   {"id":6,"path":"M0 0 L10 0 L10 10","label_pos":"7 7 4"}]}]}""",
            true
        )

        assertEquals(PaintingTask.Status.READY, task.getStatus())
        // width and height come straight from the config.
        assertEquals(1024, task.resolveWidth())
        assertEquals(768, task.resolveHeight())
        // Three sections remain. Section 2 has a third label_pos value of 0 and section 3 has no
        // label_pos, so both are dropped, leaving sections 1, 5 and 6.
        assertEquals(3, task.getSectionCount())
        val group = task.getSectionGroup(4)!!
        // "#ff0000" parses to opaque red as an ARGB int.
        assertEquals(0xffff0000.toInt(), group.delegateColor)
        // A repeated group id appends its sections to the first group of that id.
        assertEquals(listOf(1, 6), group.sectionList.map { it.id })
        // The three numbers in label_pos "5 5 3" become LabelPos(5, 5, 3).
        assertEquals(LabelPos(5, 5, 3), group.sectionList[0].labelPos)
        // The label is the group id as text, not the section id.
        assertEquals("4", group.sectionList[0].label)
        assertEquals(listOf(5), task.getSectionGroup(7)!!.sectionList.map { it.id })
        // autoChange selects the first group, whose first pending section comes up.
        assertEquals(1, task.getCurrentSection()?.id)
    }

    @Test
    fun brokenAnimConfigLeavesTheTaskWithoutOne() {
        val task = PaintingTask(AppContextProvider.getContext(), "t003")
        // The JSON is cut off mid-object, so the parse cannot succeed.
        PaintingTask.restoreTaskAnim(task, """{"version":2,"layers":[{"id":1,""")
        assertNull(task.getAnimConfigList())
    }

    @Test
    fun brokenTaskConfigLeavesTheTaskInError() {
        val task = PaintingTask(AppContextProvider.getContext(), "t002")
        // This config has no group_list, and the test expects restoreTask to end in ERROR rather
        // than throw.
        PaintingTask.restoreTask(task, """{"version":3,"width":10}""", true)
        assertEquals(PaintingTask.Status.ERROR, task.getStatus())
        assertNull(task.getSectionGroup(0))
    }
}
