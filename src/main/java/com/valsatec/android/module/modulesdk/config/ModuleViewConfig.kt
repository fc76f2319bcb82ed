package com.valsatec.android.module.modulesdk.config

/** How a host wants a module's view to be created. */
class ModuleViewConfig
