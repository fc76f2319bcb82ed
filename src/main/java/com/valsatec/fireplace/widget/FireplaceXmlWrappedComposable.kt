/*
 * Hosts the polls widget's Compose screen inside a classic Android View for view-based layouts.
 */
package com.valsatec.fireplace.widget

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.valsatec.fireplace.core.common.FireplaceAuthProvider
import com.valsatec.fireplace.widget.composable.PollsWidget

@SuppressLint("ViewConstructor")
public class FireplaceXmlWrappedComposable(context: Context,
    id: String,
    authProvider: FireplaceAuthProvider) : AbstractComposeView(context, null, 0) {
    /**
     * Built once per view from the constructor arguments and reused across recompositions.
     */
    var pollsWidget: PollsWidget = PollsWidget.create(id,
        context,
        authProvider)

    @Composable
    override fun Content() {
        pollsWidget.PollsScreen()
        // Disposes the composition when the lifecycle owner of the view tree is destroyed, not
        // when the view detaches.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }
}
