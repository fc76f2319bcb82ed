/*
 * Renders the polls widget for the given id by building it from the id, the context and the auth
 * provider held on Fireplace, then showing its screen.
 */
package com.valsatec.fireplace

import android.content.Context

import androidx.compose.runtime.Composable

import com.valsatec.fireplace.config.WidgetConfig
import com.valsatec.fireplace.core.common.FireplaceAuthProvider
import com.valsatec.fireplace.widget.composable.PollsWidget

// widgetConfig is accepted but not used by the polls widget
@Composable
fun GetComposeWidgetById(id: String, context: Context, widgetConfig: WidgetConfig?) {
    // The provider is read from Fireplace on each call.
    val fireplaceAuthProvider: FireplaceAuthProvider = Fireplace.fireplaceAuthProvider
    PollsWidget.create(id, context, fireplaceAuthProvider).PollsScreen()
}
