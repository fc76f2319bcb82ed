// Stand-in for expo-modules-core's Compose view base (npm-only, see README): an Expo view whose
// children are its slots (see expo.modules.ui.ComposeViewUtils); Compose rendering is not rebuilt.
package expo.modules.kotlin.views

import android.content.Context
import expo.modules.kotlin.AppContext

open class ExpoComposeView(context: Context, appContext: AppContext) : ExpoView(context, appContext)
