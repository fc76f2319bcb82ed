package com.valsatec.android.module.modulesdk.interfaces

import android.content.Context
import androidx.annotation.CallSuper
import androidx.compose.runtime.Composable
import com.valsatec.android.module.modulesdk.ModuleRegistry
import com.valsatec.android.module.modulesdk.config.ModuleConfig
import com.valsatec.android.module.modulesdk.config.ModuleViewConfig
import com.valsatec.android.module.modulesdk.tracking.TrackingParams
import java.lang.ref.WeakReference
import kotlin.jvm.functions.Function2 as p

/**
 * IModuleController abstracts the initialization of a modular framework and the creation
 * of its modules.
 */
interface IModuleController {

    /**
     * Framework-specific setup hook that takes a possibly null context and argument.
     */
    val config: p<Context?, Any?, Unit>

    fun isRegistered(moduleType: String): Boolean

    fun initialize(context: Context)

    /**
     * The composable that the controller draws in the article header's slot, handed the header's
     * own parts by name; null when it draws none there.
     */
    fun composable(): (@Composable (Map<String, @Composable () -> Unit>) -> Unit)? = null

    fun createModule(moduleType: String, context: Context,
                     args: Any,
                     config: ModuleViewConfig, request: ModuleRequest,
                     eventHandler: ModuleEventHandler?,
                     trackingParams: TrackingParams): ModuleView?

    class ModuleRegistrar {
        companion object {
            /**
             * Called to filter and register modules that controller supports.
             * @return HashMap<String, ModuleConfig> hashmap of supported configs
             * @param controller the framework specific implementation of [IModuleController]
             * related to the [configs] passed in to this method.
             * @param context the context to use during setup
             * @param configs map of module type to config to filter
             */
            @CallSuper
            @JvmStatic
            fun registerModules(controller: IModuleController, context: Context, configs: Map<String,
                    ModuleConfig?>): HashMap<String, ModuleConfig> {
                // filter out supported modules
                val filteredModules = HashMap<String, ModuleConfig>().apply {
                    // A type is kept only if the controller reports it registered and its config
                    // is non-null; a null config drops the type.
                    configs.keys.forEach {
                        if (controller.isRegistered(it)) {
                            val config = configs[it]
                            if (config != null) {
                                put(it, config)
                            }
                        }
                    }
                }
                // register the controller for each supported module type
                filteredModules.keys.toList().forEach { ModuleRegistry.controllers.put(it, WeakReference(controller)) }
                // Returns only the supported types, which may be empty.
                return filteredModules
            }
        }
    }

}
