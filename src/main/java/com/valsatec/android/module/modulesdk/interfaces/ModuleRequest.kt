package com.valsatec.android.module.modulesdk.interfaces

/** What a host asks a module to show. */
class ModuleRequest
