/*
 * Rebinds the X-Ray module view each time the observed list of entities changes, and serves as
 * that view's load listener.
 */
package com.yahoo.android.xray.ui.view

import androidx.lifecycle.Observer
import com.yahoo.android.xray.data.XRayEntityContent
import modulecontext.ModuleBindingContext
import moduleview.ViewActionListener
import moduleview.ViewLoadListener
import xraydata.XRayDataConfig

/** Binds the X-Ray module view to the entities that its content request gives. */
internal class XRayContentObserver(
    private val view: XRayModuleView,
    private val dataConfig: XRayDataConfig,
    private val viewActionListener: ViewActionListener?
) : Observer<List<XRayEntityContent>>, ViewLoadListener {
    override fun onChanged(value: List<XRayEntityContent>) {
        // Each change binds a copy of the data config holding the new entities, with a fresh
        // binding context and this observer as the load listener.
        view.bind(dataConfig.copy(entities = value), ModuleBindingContext(), this, viewActionListener, null)
    }
}
