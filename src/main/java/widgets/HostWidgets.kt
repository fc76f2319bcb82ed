package widgets

import android.view.View
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.yahoo.R

/** The host activity's floating action button, or null where the host has none. */
val Fragment.floatingActionButton: View? get() = activity?.findViewById(R.id.wire_floating_action_button)
