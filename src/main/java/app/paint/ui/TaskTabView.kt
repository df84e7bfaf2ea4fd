/*
 * A custom tab that inflates its own layout and keeps two overlapping icon containers, one for the
 * active look and one for the inactive look. setActivated swaps which container is visible and
 * passes the state on to the label. Red-dot visibility follows the activation state at the moment
 * it is set. So the dot must be set again after activation changes, and it has no effect until
 * setRedDotEnable(true) has been called.
 */
package app.paint.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.game.paint.tab.TabInfo
import com.paint.by.number.coloring.book.R

class TaskTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val activatedIcon: AppCompatImageView
    private val inactivatedIcon: AppCompatImageView
    private val activatedContainer: View
    private val inactivatedContainer: View
    private val redDotActivated: View
    private val redDotInactivated: View
    private val tabText: AppCompatTextView
    var tabInfoOrdinal = -1
    private var redDotEnabled = false
    private var activated = false
    private var iconResId = 0

    init {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.layout_task_list_container_tab, this, true)
        activatedContainer = root.findViewById(R.id.tab_activated_container)
        activatedIcon = root.findViewById(R.id.iv_tab_activated)
        redDotInactivated = root.findViewById(R.id.red_dot_inactivated)
        inactivatedContainer = root.findViewById(R.id.tab_inactivated_container)
        inactivatedIcon = root.findViewById(R.id.iv_tab_inactivated)
        redDotActivated = root.findViewById(R.id.red_dot_activated)
        tabText = root.findViewById(R.id.tv_tab)
    }

    fun setTabIcons(@DrawableRes activatedRes: Int, @DrawableRes inactivatedRes: Int) {
        iconResId = activatedRes
        activatedIcon.setImageResource(activatedRes)
        inactivatedIcon.setImageResource(inactivatedRes)
    }

    /**
     * INVISIBLE rather than GONE keeps the space of both containers, so the tab does not resize
     * when it switches. The super call keeps the view's own activated state.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        this.activated = activated
        if (activated) {
            this.activatedContainer.visibility = View.VISIBLE
            this.inactivatedContainer.visibility = View.INVISIBLE
        } else {
            this.activatedContainer.visibility = View.INVISIBLE
            this.inactivatedContainer.visibility = View.VISIBLE
        }
        // Mirrors the activation state onto the label.
        tabText.setActivated(activated)
    }

    fun setRedDotEnable(enabled: Boolean) {
        redDotEnabled = enabled
    }

    fun setRedDotVisibility(visibility: Int) {
        // Ignored until setRedDotEnable(true) is called. Disabling it later leaves the dots as
        // they are.
        if (!redDotEnabled) return

        // When activated, the view held in redDotInactivated receives the value and
        // redDotActivated is hidden. Otherwise the reverse happens.
        if (activated) {
            redDotActivated.visibility = View.GONE
            redDotInactivated.visibility = visibility
        } else {
            redDotActivated.visibility = visibility
            redDotInactivated.visibility = View.GONE
        }
    }

    fun setTabText(tabInfo: TabInfo) {
        // Shows the string resource taken from tabInfo.textResId.
        tabText.setText(tabInfo.textResId)
    }
}
