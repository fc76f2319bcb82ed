package expo.modules.video

import android.content.Context
import android.widget.FrameLayout

/**
 * Stand-in for expo-video's view (npm only, its player runs in the JavaScript app's native
 * module): a plain container, as the app's code only orders these views.
 */
open class VideoView(context: Context) : FrameLayout(context)
