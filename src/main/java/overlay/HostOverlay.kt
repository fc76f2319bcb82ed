package overlay

import android.view.View
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.yahoo.R

/** The view that the host lays over its screens, null when it has none. */
fun Fragment.hostOverlayView(): View? = activity?.findViewById(R.id.wire_overlay)
