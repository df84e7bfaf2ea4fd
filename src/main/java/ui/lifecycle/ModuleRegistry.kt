package ui.lifecycle

/**
 * Module classes by screen key. A screen gets its own module instance from getModule and drops it
 * with unregisterModule; the registration itself stays.
 */
object ModuleRegistry {
    val instance: ModuleRegistry
        get() = this

    private val moduleClasses = HashMap<String, Class<out LifecycleListener>>()
    private val modules = HashMap<String, LifecycleListener>()

    fun registerModule(key: String, moduleClass: Class<out LifecycleListener>) {
        moduleClasses[key] = moduleClass
    }

    fun getModule(key: String): LifecycleListener? {
        modules[key]?.let { return it }
        val module = moduleClasses[key]?.getDeclaredConstructor()?.newInstance() ?: return null
        modules[key] = module
        return module
    }

    fun unregisterModule(key: String) {
        modules.remove(key)
    }
}
