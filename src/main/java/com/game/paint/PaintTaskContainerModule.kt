package com.game.paint

import ui.lifecycle.LifecycleListener

/**
 * The Library tab's module (registered by ModuleInstaller under the tab's module name). This
 * flavour adds nothing to the tab's life.
 */
class PaintTaskContainerModule : LifecycleListener
