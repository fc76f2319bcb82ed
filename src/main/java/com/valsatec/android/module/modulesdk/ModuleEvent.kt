/*
 * Lists two module event kinds: a click and a scroll.
 */
package com.valsatec.android.module.modulesdk

/**
 * Event types.
 *
 */
enum class ModuleEvent {
    MODULE_CLICK_EVENT,
    MODULE_SCROLL_EVENT
}
