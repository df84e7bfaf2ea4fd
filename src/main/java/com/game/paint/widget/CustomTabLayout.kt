/*
 * Shows a horizontally scrolling row of tabs and keeps it in step with an optional ViewPager.
 * setTitles compares the incoming list with the current one, and only when they differ it rebuilds
 * the row. The rebuilt row holds a leading Space, one inflated tab per item with gap frames
 * between them, and a trailing Space, all inside innerLinearLayout, which outLinearLayout wraps.
 * bindTabView switches one tab between its selected and unselected look. onPageSelected uses it to
 * restyle the old and new tabs, and scrollToTab then centres the new one. A click on a tab either
 * asks for a refresh through the callback or moves the pager. setupViewPager must be called before
 * page changes reach this view; attaching and detaching re-register that listener and re-add or
 * drop the strip.
 */
package com.game.paint.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.game.paint.AppStyleables
import com.game.paint.utils.AppUtils
import com.game.paint.utils.LogUtils
import com.game.paint.utils.TypefaceCache
import com.paint.by.number.coloring.book.R

class CustomTabLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
    defStyle: Int = 0
) : HorizontalScrollView(context, attributeSet, defStyle), ViewPager.PageTransformer,
    ViewPager.OnPageChangeListener {

    /**
     * Wrapper added directly to this scroll view. Being lazy, it is created once and outlives the
     * removeAllViews on detach, so onAttachedToWindow can add it back with its tabs still inside.
     */
    private val outLinearLayout: LinearLayout by lazy {
        LinearLayout(context)
    }
    /**
     * Horizontal row of spacers, tabs and gaps; setTitles empties and refills it on each rebuild.
     */
    private val innerLinearLayout: LinearLayout by lazy {
        LinearLayout(context)
    }
    /**
     * Holds only the tab views, keyed by item index, so key i lines up with titles[i]; spacer and
     * gap views are not stored here.
     */
    private val tabViews = SparseArray<View>()
    private var leadingSpace = 0F
    private var trailingSpace = 0F
    private var tabSpacing = 0F
    private var tabPaddingLeft = 0F
    private var tabPaddingRight = 0F
    /**
     * Index of the tab currently drawn as selected; setTitles and onPageSelected update it.
     */
    private var selectedIndex = 0
    private var viewPager: ViewPager? = null
    /**
     * The last list passed to setTitles, stored by reference; isTitleListChanged compares new
     * lists against it.
     */
    private var titles = ArrayList<TabItem2>()
    private val titleViews = ArrayList<TextView>()
    private val items = ArrayList<TabItem>()
    private var refreshCallback: RefreshDataCallback? = null
    private var unselectedTextColor = 0
    private var selectedTextColor = 0
    private var selectedTypefaceName: String? = null
    private var unselectedTypefaceName: String? = null
    /**
     * Set to scrollable in init and not read from attributes; only TAB_MODE_FIXED changes
     * anything, centring the wrapper in addOutLinearLayout.
     */
    private var gravityMode = 0
    private var tabHeight = 0F
    private var tabGapRight = 0f
    private var shadowEnabled = false
    private var clickSelectListener: ClickSelectListener? = null

    init {
        // Defaults are assigned first, then replaced by styled attributes read by index from the
        // CustomTabLayout styleable array, each with a fallback when the attribute is absent.
        leadingSpace = AppUtils.dpToPx(15f)
        trailingSpace = AppUtils.dpToPx(15f)
        tabSpacing = AppUtils.dpToPx(10f)
        tabPaddingLeft = AppUtils.dpToPx(18f)
        tabPaddingRight = AppUtils.dpToPx(18f)
        unselectedTextColor = ContextCompat.getColor(context, R.color.tab_indicator_text_color_unselected)
        selectedTextColor = ContextCompat.getColor(context, R.color.tab_indicator_text_color_selected)
        selectedTypefaceName = "OpenSans-SemiBold.ttf"
        unselectedTypefaceName = "OpenSans-SemiBold.ttf"
        gravityMode = TAB_MODE_SCROLLABLE
        tabHeight = AppUtils.dpToPx(42f)
        tabGapRight = 10f
        shadowEnabled = true
        val obtainStyledAttributes = context.obtainStyledAttributes(
            attributeSet, AppStyleables.NativeBannerViewStyleable.CustomTabLayout
        )
        this.shadowEnabled =
            obtainStyledAttributes.getBoolean(
                0,
                true
            )
        this.unselectedTextColor = obtainStyledAttributes.getColor(
            9,
            ContextCompat.getColor(context, R.color.tab_indicator_text_color_unselected)
        )
        this.selectedTextColor = obtainStyledAttributes.getColor(
            6,
            ContextCompat.getColor(context, R.color.tab_indicator_text_color_selected)
        )
        this.tabPaddingLeft = obtainStyledAttributes.getDimension(
            7,
            AppUtils.dpToPx(18f)
        )
        this.tabPaddingRight = obtainStyledAttributes.getDimension(
            10,
            AppUtils.dpToPx(18f)
        )
        this.selectedTypefaceName =
            obtainStyledAttributes.getString(8)
        this.unselectedTypefaceName =
            obtainStyledAttributes.getString(11)
        // If either typeface name is missing or empty, both fall back to the same default file, so
        // bindTabView always has a name for both states.
        if (!TextUtils.isEmpty(this.selectedTypefaceName) && !TextUtils.isEmpty(this.unselectedTypefaceName)) {

        } else {
            this.selectedTypefaceName = "OpenSans-SemiBold.ttf"
            this.unselectedTypefaceName = "OpenSans-SemiBold.ttf"
        }
        this.leadingSpace = obtainStyledAttributes.getDimension(
            5,
            AppUtils.dpToPx(15f)
        )
        this.trailingSpace = obtainStyledAttributes.getDimension(
            4,
            AppUtils.dpToPx(15f)
        )
        this.tabSpacing = obtainStyledAttributes.getDimension(
            3,
            AppUtils.dpToPx(10f)
        )
        this.tabGapRight = obtainStyledAttributes.getDimension(
            5,
            AppUtils.dpToPx(10f)
        )
        this.tabHeight = obtainStyledAttributes.getDimension(
            2,
            AppUtils.dpToPx(42f)
        )
        // The typed array is released once every value has been read.
        obtainStyledAttributes.recycle()
    }

    /**
     * Reports a change when the sizes differ or when any position differs in key, title, subtitle
     * or tag; TextUtils.equals counts two nulls as equal. isSelected is not compared, so a list
     * that differs only in which item is flagged returns false, and setTitles then skips the
     * rebuild.
     */
    fun isTitleListChanged(newTabPageTitles: List<TabItem2>): Boolean {
        if (this.titles.size != newTabPageTitles.size) {
            return true
        }
        val size = this.titles.size
        for (i in 0 until size) {
            val tabItem = newTabPageTitles[i]
            val localPageTitle = this.titles[i]
            if (TextUtils.equals(
                    localPageTitle.key,
                    tabItem.key
                ) && TextUtils.equals(localPageTitle.title, tabItem.title) &&
                TextUtils.equals(localPageTitle.subtitle, tabItem.subtitle) &&
                TextUtils.equals(localPageTitle.tag, tabItem.tag)
            ) {

            } else {
                return true
            }
        }
        return false
    }

    fun getTabView(i: Int): View? {
        // Tabs are appended with keys 0..n-1, so a range check against the map size is enough to
        // find a stored key.
        return if (i < this.tabViews.size() && i >= 0) {
            this.tabViews[i]
        } else null
    }

    fun bindTabView(view: View, i: Int, tabItem: TabItem2, selected: Boolean, refresh: Boolean = false) {
        // The two backgrounds and the title are accessed without null checks, so the tab layout
        // must contain them; the selection image and its spacer use safe calls and may be absent.
        val backgroundSelected = view.findViewById<View>(R.id.tab_background_selected)
        val selectTabImage = view.findViewById<AppCompatImageView>(R.id.tab_select_image)
        val selectTabImageSpace = view.findViewById<View>(R.id.tab_select_image_space)
        val backgroundUnselected = view.findViewById<View>(R.id.tab_background_unselected)
        val tabTitle = view.findViewById<FontTextView>(R.id.tab_title)
        tabTitle.isSelected = selected
        tabTitle.text = tabItem.title
        if (selected) {
            // The unselected branch clears the shadow, so a tab that was selected before loses its
            // shadow when restyled.
            if (this.shadowEnabled) {
                tabTitle.setShadowLayer(3.0f, 0.0f, 1.0f, Color.parseColor("#80000000"))
            }
            selectTabImage?.visibility = VISIBLE
            selectTabImageSpace?.visibility = VISIBLE
            backgroundSelected.visibility = VISIBLE
            backgroundUnselected.visibility = GONE
            this.selectedTypefaceName?.apply {
                tabTitle.typeface = TypefaceCache.getFont(tabTitle.context, this)
            }
            tabTitle.setTextColor(selectedTextColor)
        } else {
            selectTabImage?.visibility = GONE
            selectTabImageSpace?.visibility = GONE
            if (this.shadowEnabled) {
                tabTitle.setShadowLayer(0.0f, 0.0f, 0.0f, 0)
            }
            backgroundSelected.visibility = GONE
            backgroundUnselected.visibility = VISIBLE
            this.unselectedTypefaceName?.apply {
                tabTitle.typeface = TypefaceCache.getFont(tabTitle.context, this)
            }
            tabTitle.setTextColor(unselectedTextColor)
        }
    }

    // Centers the tab horizontally; waits for layout if the tab has not been measured yet
    fun scrollToTab(view: View) {
        // The target x is view.left minus half the display width plus half the tab width. Example:
        // display 1080, tab left 600, width 200 gives 600 − (540 − 100) = 160.
        if (view.width > 0) {
            this.smoothScrollTo(
                view.left - (context.resources.displayMetrics.widthPixels.toFloat() / 2.0f - view.measuredWidth.toFloat() / 2.0f).toInt(),
                0
            )
        } else {
            // The tab has no width yet, so the scroll waits for its next layout. The listener
            // removes itself and nulls changeListener only if it is still the stored one, so a
            // newer pending listener stays recorded.
            changeListener = object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    if (this@CustomTabLayout.changeListener === this) {
                        this@CustomTabLayout.changeListener = null
                    }
                    this@CustomTabLayout.smoothScrollTo(
                        view.left - (context.resources.displayMetrics.widthPixels.toFloat() / 2.0f - view.measuredWidth.toFloat() / 2.0f).toInt(),
                        0
                    )
                }
            }
            view.addOnLayoutChangeListener(this.changeListener)
        }
    }

    /**
     * The most recent layout listener registered by scrollToTab, or null once it has fired.
     */
    private var changeListener: View.OnLayoutChangeListener? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // After a detach removed every child, the wrapper that still holds the tabs is added back.
        if (this.childCount == 0 && this.outLinearLayout.childCount > 0) {
            addOutLinearLayout()
        }
        // Removing before adding keeps this view registered on the pager only once.
        this.viewPager?.removeOnPageChangeListener(this)
        this.viewPager?.addOnPageChangeListener(this)
    }

    /** Adds the tab strip's wrapper, centred in fixed mode. */
    private fun addOutLinearLayout() {
        // MATCH_PARENT in both directions; the gravity only applies in fixed mode.
        val outParams = FrameLayout.LayoutParams(-1, -1)
        if (this.gravityMode == TAB_MODE_FIXED) {
            outParams.gravity = Gravity.CENTER
        }
        this.addView(this.outLinearLayout, outParams)
    }

    override fun onDetachedFromWindow() {
        val viewPager = this.viewPager
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this)

        }
        // Drops the wrapper from this view, but the wrapper keeps its tabs for the next attach.
        this.removeAllViews()
        super.onDetachedFromWindow()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun transformPage(view: View, f: Float) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(i: Int) {
        // Reselecting the current page does nothing. If either index falls outside tabViews or
        // titles, nothing changes, selectedIndex included. Example: selected 0, page 2 of 3 tabs:
        // tab 2 is styled selected, tab 0 unselected, selectedIndex becomes 2, and the row scrolls
        // to tab 2.
        if (this.selectedIndex == i) {
            return
        }
        if (i < this.tabViews.size() && this.selectedIndex < this.tabViews.size()) {
            val newSelectedView = this.tabViews[i]
            val previousSelectedView = this.tabViews[selectedIndex]
            if (i < this.titles.size && this.selectedIndex < this.titles.size) {
                bindTabView(newSelectedView, i, this.titles[i], true)
                bindTabView(previousSelectedView, this.selectedIndex, this.titles[this.selectedIndex], false)
                this.selectedIndex = i
                this.scrollToTab(newSelectedView)
            }

        }
    }

    fun setClickSelectLabel(clickSelectLabel: ClickSelectListener) {
        this.clickSelectListener = clickSelectLabel
    }

    /**
     * Has no effect until setupViewPager has supplied a pager; the page change then reaches
     * onPageSelected.
     */
    fun setCurrentItem(i: Int) {
        val viewPager = this.viewPager
        if (viewPager != null) {
            viewPager.currentItem = i
        }
    }

    fun setRefreshDataCallback(refreshDataCallback: RefreshDataCallback) {
        this.refreshCallback = refreshDataCallback
    }

    /**
     * Rebuilds only when isTitleListChanged returns true. For n items the row gets a leading
     * Space, n tabs, n−1 gap frames and a trailing Space; for example, 3 items give 1 + 3 + 2 + 1
     * = 7 children. The wrapper is added only when this view has no child.
     */
    fun setTitles(newTabPageTitles: ArrayList<TabItem2>) {
        val diffResult = this.isTitleListChanged(newTabPageTitles)
        LogUtils.logDebug("tag_gallery", "setTitles diffResult=" + diffResult)
        if (diffResult) {
            items.clear()
            titleViews.clear()
            this.titles = newTabPageTitles
            this.innerLinearLayout.removeAllViews()
            this.tabViews.clear()
            // Spacers are added only for a non-empty list and a positive size.
            if (newTabPageTitles.size > 0 && this.leadingSpace > 0.0f) {
                val space = Space(context)
                val linearLayout = LinearLayout.LayoutParams(this.leadingSpace.toInt(), -2)
                this.innerLinearLayout.addView(space, linearLayout)
            }
            // If several items are marked selected, the last one wins. If none is, selectedIndex
            // keeps its previous value, or becomes 0 if that value is out of range.
            var selectV: View? = null
            val size = newTabPageTitles.size
            if (this.selectedIndex >= size) {
                this.selectedIndex = 0
            }
            for (i in 0 until size) {
                val tabItem = newTabPageTitles[i]
                val inflate =
                    LayoutInflater.from(this.context).inflate(R.layout.item_custom_tab, this.innerLinearLayout, false)
                if (tabItem.isSelected) {
                    this.selectedIndex = i
                    selectV = inflate
                }
                bindTabView(inflate, i, tabItem, tabItem.isSelected, true)
                val params = LinearLayout.LayoutParams(-2, -1)
                // Each listener captures its own index i.
                inflate.setOnClickListener {
                    // Clicking the current tab asks for a refresh instead of switching pages
                    if (this.viewPager != null && i == this.viewPager!!.currentItem) {
                        this.refreshCallback?.refresh()
                        return@setOnClickListener
                    }
                    this.clickSelectListener?.onSelect(i)
                    // Changing the pager's item triggers onPageSelected, which restyles the tabs
                    // and scrolls.
                    this.viewPager?.setCurrentItem(i)
                }
                params.gravity = (Gravity.CENTER_VERTICAL)
                val tabGap = FrameLayout(this.context)
                val gapParams = LinearLayout.LayoutParams(this.tabSpacing.toInt(), -2)
                // Stored under the item index, not under the child position in the row, which also
                // counts spacers and gaps.
                this.tabViews.append(i, inflate)
                this.innerLinearLayout.addView(inflate, params)
                if (i != newTabPageTitles.size - 1) {
                    this.innerLinearLayout.addView(tabGap, gapParams)
                }

            }
            if (newTabPageTitles.size > 0 && this.trailingSpace > 0.0f) {
                val trailingSpaceView = Space(context)
                val trailingParams = LinearLayout.LayoutParams(this.trailingSpace.toInt(), -2)
                this.innerLinearLayout.addView(trailingSpaceView, trailingParams)
            }
            // This holds on the first build, and also when setTitles runs after a detach. The
            // wrapper is emptied before the inner row is added, so the row is never added twice.
            if (this.childCount == 0) {
                this.innerLinearLayout.orientation = LinearLayout.HORIZONTAL
                this.outLinearLayout.orientation = LinearLayout.VERTICAL
                val innerParams = LinearLayout.LayoutParams(-2, tabHeight.toInt())
                this.outLinearLayout.removeAllViews()
                this.outLinearLayout.addView(this.innerLinearLayout, 0, innerParams)
                addOutLinearLayout()
            }
            // When no item is flagged, no tab is styled as selected and no scroll happens.
            if (selectV != null) {
                this.scrollToTab(selectV)
            }
        }

    }

    companion object {
        /**
         * Values compared against gravityMode.
         */
        const val TAB_MODE_SCROLLABLE = 2
        const val TAB_MODE_FIXED = 1
    }

    fun setupViewPager(viewPager: ViewPager?) {
        // Stores the pager and registers this view as its page listener; removing first keeps a
        // single registration.
        this.viewPager = viewPager
        viewPager?.removeOnPageChangeListener(this)
        viewPager?.addOnPageChangeListener(this)
    }
}
