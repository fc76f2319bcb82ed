package com.valsatec.android.module.modulesdk

import android.content.Context
import com.valsatec.android.module.modulesdk.config.ModuleViewConfig
import com.valsatec.android.module.modulesdk.interfaces.ModuleEventHandler
import com.valsatec.android.module.modulesdk.interfaces.ModuleRequest
import com.valsatec.android.module.modulesdk.interfaces.ModuleView
import com.valsatec.android.module.modulesdk.tracking.TrackingParams

/** The hosts' entry to the modules: the view of a module type from the controller registered for it. */
object ModuleSdk {

    /** The registered controllers by module type, under the name that the article header reads. */
    val moduleControllers get() = ModuleRegistry.controllers

    /**
     * The view that the controller registered for [moduleType] makes of [data], or null when no
     * controller is registered for it (or it makes none).
     */
    fun getModuleView(
        moduleType: String,
        context: Context,
        data: Any,
        actionListener: ModuleEventHandler? = null,
        extras: TrackingParams = TrackingParams()
    ): ModuleView? {
        val controller = ModuleRegistry.controllers[moduleType]?.get() ?: return null
        val request = object : ModuleRequest {
            override fun getTitle(): String = moduleType
            override fun getContext(): Context = context
            override fun getData(): Any = data
            override fun getExtras(): Map<String, String> = extras
            override fun getSource(): String = context.packageName
        }
        return controller.createModule(moduleType, context, data, ModuleViewConfig(), request, actionListener, extras)
    }
}
