package com.valsatec.android.module.modulesdk

import com.valsatec.android.module.modulesdk.interfaces.IModuleController
import java.lang.ref.WeakReference

/**
 * The module frameworks registered in this process: for each module type, the controller that
 * creates its modules, held weakly.
 */
object ModuleRegistry {
    val controllers: HashMap<String, WeakReference<IModuleController>> = HashMap()
}
