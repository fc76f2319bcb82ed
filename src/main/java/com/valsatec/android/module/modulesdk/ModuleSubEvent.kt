/*
 * Lists one sub-event, a module menu click, built with its name as text.
 */
package com.valsatec.android.module.modulesdk

/**
 * Sub-events types.
 *
 */
enum class ModuleSubEvent constructor(name: String) {
    MODULE_MENU_CLICK("MODULE_MENU_CLICK")
}
