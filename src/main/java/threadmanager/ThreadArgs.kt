package threadmanager

import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import groupparams.ThreadManagerParams

/** The arguments of the group manager screen [fragment]: the thread of its "params" argument. */
class ThreadArgs(fragment: Fragment) {
    val threadId: String = requireNotNull(
        fragment.arguments?.let { BundleCompat.getParcelable(it, "params", ThreadManagerParams::class.java) },
    ) { "the screen has no thread to manage" }.threadId
}
