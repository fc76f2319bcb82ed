package modules

import android.content.Context
import com.valsatec.android.module.modulesdk.ModuleSdk
import modulecontext.ModuleBindingContext

/** Gives another module's view for an item: the view of the module SDK's controller for the type, if one is registered. */
object ModuleViewProvider {
    fun getModuleView(
        moduleType: String,
        context: Context,
        moduleId: String,
        bindingContext: ModuleBindingContext,
        flags: Any?,
        callbacks: Any?
    ): Any? = ModuleSdk.getModuleView(moduleType, context, moduleId)?.view
}
