package com.valsatec.android.module.modulesdk.interfaces

import android.content.Context

/** What a host asks a module to show. */
interface ModuleRequest {
    fun getTitle(): String
    fun getContext(): Context
    fun getData(): Any
    fun getExtras(): Map<String, String>?
    fun getSource(): String
}
