/*
 * Callbacks for task clicks and month-label expand/collapse toggles.
 */
package app.daily

interface DailyListener : TaskClickListener {

    fun onMonthToggled(year: String, month: String, expanded: Boolean)
}
