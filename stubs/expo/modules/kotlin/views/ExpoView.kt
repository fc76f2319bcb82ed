// Replacement for Expo's native view base (npm-only, see README): a LinearLayout that knows the
// host it belongs to, so that its events reach the module registry.
package expo.modules.kotlin.views

import android.content.Context
import android.widget.LinearLayout
import expo.modules.kotlin.AppContext

open class ExpoView(context: Context, val appContext: AppContext) : LinearLayout(context)
