package landaZo.core.presentation.base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** Base of the conversation SDK's fragments: shows the fragment's layout as its view. */
internal abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId)
