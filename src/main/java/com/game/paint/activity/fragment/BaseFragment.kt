/*
 * Attaches a PageLifecycleObserver in onCreate, built from pageName and pageLifeMode, and forwards
 * hidden-state changes and ViewPager visibility hints to it. While isEventRegistrationEnabled
 * returns true, the fragment is also in FragmentRegistry from onCreate to onDestroy. initViews
 * runs once the view exists.
 */
package com.game.paint.activity.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import event.FragmentRegistry

open class BaseFragment : Fragment(), PageVisibilityListener {
    var pageName: String = this::class.java.simpleName
    private var pageObserver: PageLifecycleObserver? = null

    override fun onEnter() {
    }

    override fun onExit() {
    }

    /**
     * True only while the fragment is added to a host activity that is neither finishing nor
     * destroyed, and the fragment is not being removed.
     */
    fun isAlive() : Boolean {
        val host = activity ?: return false
        return !host.isFinishing && !host.isDestroyed && !isRemoving && isAdded
    }

    open val pageLifeMode: PageLifeMode
        get() = PageLifeMode.NORMAL
    open fun initViews() {}
    open fun isEventRegistrationEnabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // pageName and pageLifeMode are read only here, so changing pageName after onCreate does
        // not reach the observer.
        PageLifecycleObserver(pageName, pageLifeMode).also {
            pageObserver = it
            lifecycle.addObserver(it)
        }
        if (isEventRegistrationEnabled()) {
            FragmentRegistry.register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This must return the same value it gave in onCreate, or a registration is left behind.
        if (isEventRegistrationEnabled()) {
            FragmentRegistry.unregister(this)
        }
        pageObserver?.also {
            lifecycle.removeObserver(it)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        pageObserver?.onHiddenChanged(hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        pageObserver?.onViewPagerSelectedChanged(isVisibleToUser)
    }
}
