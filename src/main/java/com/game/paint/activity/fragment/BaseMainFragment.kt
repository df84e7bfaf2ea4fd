/*
 * Looks up a LifecycleListener in ModuleRegistry by moduleName during onCreate and forwards
 * create, view-created and destroy to it, each after BaseFragment's own handling.
 */
package com.game.paint.activity.fragment

import android.os.Bundle
import android.view.View
import ui.lifecycle.LifecycleListener
import ui.lifecycle.ModuleRegistry

abstract class BaseMainFragment : BaseFragment() {
    abstract fun bindLayout()
    open val moduleName: String
        get() = ""
    private var pageModule: LifecycleListener? = null

    open fun onModuleShow() {}
    open fun onModuleHide() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageModule = ModuleRegistry.getModule(moduleName)
        pageModule?.onCreate(requireActivity(), savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        pageModule?.onDestroy()
        // This runs after the module's own onDestroy, and moduleName must be unchanged since
        // onCreate so the same entry is removed.
        ModuleRegistry.unregisterModule(moduleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageModule?.onViewCreated(view)
    }
}
