package com.game.paint.activity.fragment

import androidx.recyclerview.widget.RecyclerView
import app.daily.DailyDetailAdapter
import com.game.paint.StandInServer
import com.game.paint.activity.HomeActivity
import com.game.paint.activity.PaintingTaskActivity
import com.game.paint.idleUntil
import com.paint.by.number.coloring.book.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The daily page has no place on the home screen (see README); it is hosted here as the home screen hosts its tab pages. */
@RunWith(RobolectricTestRunner::class)
class DailyTest {
    private fun rows(list: RecyclerView): List<String> {
        val adapter = list.adapter as DailyDetailAdapter
        return (0 until adapter.itemCount).map {
            if (adapter.getItemViewType(it) == DailyDetailAdapter.TYPE_MONTH_LABEL) "month " + adapter.getItem(it)!!.month
            else adapter.getItem(it)!!.id
        }
    }

    private fun clickRow(list: RecyclerView, position: Int) {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun dailyPicturesAreGroupedByMonthAndMonthsExpand() {
        StandInServer.start()
        val home = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get()
        val daily = DailyFragment()
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, daily, DailyFragment.TAG).commitNow()
        val list = daily.requireView().findViewById<RecyclerView>(R.id.daily_list)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("month 02", "month 01"), rows(list))

        clickRow(list, 0)
        assertEquals(listOf("month 02", "t002", "month 01"), rows(list))
        clickRow(list, 1)
        assertEquals(PaintingTaskActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        clickRow(list, 0)
        assertEquals(listOf("month 02", "month 01"), rows(list))
    }
}
