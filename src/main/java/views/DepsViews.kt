package views

import android.view.View
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.yahoo.R

/** The host activity's view of shared content over the screens, or null where the host has none. */
val Fragment.depsView: View? get() = activity?.findViewById(R.id.wire_deps_view)
