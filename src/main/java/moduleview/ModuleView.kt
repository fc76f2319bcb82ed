package moduleview

import moduleconfig.ModuleConfigData
import modulecontext.ModuleBindingContext

/**
 * A module view that a host binds to its data: a module of the module SDK that also takes the
 * host's action listener and text updates.
 */
interface ModuleView : com.valsatec.android.module.modulesdk.interfaces.ModuleView {
    fun setViewActionListener(viewActionListener: ViewActionListener?)

    fun onUpdate(value: String)

    fun bind(data: Any, bindingContext: ModuleBindingContext, viewLoadListener: ViewLoadListener, viewActionListener: ViewActionListener?, moduleConfigData: ModuleConfigData?)
}
