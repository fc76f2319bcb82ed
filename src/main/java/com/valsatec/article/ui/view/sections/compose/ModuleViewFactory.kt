/*
 * Adapts a ModuleView into a view factory that ignores the passed Context and returns the module's
 * own view.
 */
package com.valsatec.article.ui.view.sections.compose

import android.content.Context
import android.view.View
import com.valsatec.android.module.modulesdk.interfaces.ModuleView

internal class ModuleViewFactory(private val moduleView: ModuleView): (Context) -> View {
    override fun invoke(context: Context) = moduleView.view
}
