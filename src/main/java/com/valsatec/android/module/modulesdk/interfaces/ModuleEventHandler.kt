package com.valsatec.android.module.modulesdk.interfaces

/**
 * What a host hands to a module to be told of the module's events.
 */
interface ModuleEventHandler {
    /** A module hands on an action that its host is to carry out. */
    fun forwardAction(action: ModuleRequest?)
}
