/*
 * Companion string constants for module theme info, its ID and its task ID list.
 */
package app.data

class ModuleThemeKeys {
    companion object {
        const val moduleThemeInfoKey = "module_theme_info"
        const val idKey = "id"
        const val taskIdListKey = "task_id_list"
    }
}
