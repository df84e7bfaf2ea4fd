/*
 * Registers PaintTaskContainerModule in the shared ModuleRegistry under its fully qualified name,
 * so a BaseActivity whose getScreenKey returns that string receives it as its moduleHost.
 */
package com.game.paint

import android.app.Application
import ui.lifecycle.ModuleRegistry

class ModuleInstaller {
    fun registerPaintTaskModule(application: Application) {
        val registry: ModuleRegistry = ModuleRegistry.instance
        registry.registerModule(
            "com.game.paint.flavor.module.PaintTaskContainerModule",
            PaintTaskContainerModule::class.java
        )
    }
}
