package ai.zalvilix.wire.common.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.BottomSheetBinding
import kotlinx.serialization.json.Json

/** A sheet of the feed: its content goes into the body of the sheet's layout, and it may adjust how the sheet behaves. */
abstract class NewsBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /** Puts the sheet's content into [binding]'s body. */
    abstract fun setupContent(binding: BottomSheetBinding)

    /** Adjusts how the sheet drags and closes; by default it behaves as any bottom sheet. */
    open fun configureBehavior(behavior: BottomSheetBehavior<*>) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BottomSheetBinding.inflate(inflater, container, false).also { setupContent(it) }.root

    /** The route that opened this sheet, given as JSON under [ROUTE] in its arguments. */
    inline fun <reified T> routeArgument(): T = Json.decodeFromString<T>(requireArguments().getString(ROUTE)!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.let { configureBehavior(it.behavior) }
    }

    companion object {
        const val ROUTE = "route"
    }
}
