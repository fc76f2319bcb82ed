package landaZo.core.presentation.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import landaZo.core.presentation.navigation.args.NavigationArguments

/**
 * The host of a flow's screens: it is opened on the arguments under "extra_args" and gives the
 * flow's screens their container.
 */
class NavigationFragment : Fragment() {

    /** The arguments the host was opened on; null when it was given none. */
    val navigationArguments: NavigationArguments?
        get() = arguments?.let { BundleCompat.getParcelable(it, "extra_args", NavigationArguments::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}
