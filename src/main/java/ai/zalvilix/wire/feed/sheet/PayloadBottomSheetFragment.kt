package ai.zalvilix.wire.feed.sheet

import ai.zalvilix.wire.common.navigation.NewsBottomSheetDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import sheet.getBottomSheetBehavior

/**
 * A feed sheet opened by a route of type [R], given as JSON under [NewsBottomSheetDialogFragment.ROUTE]
 * in its arguments and read with [routeSerializer]; its views are the binding [B] that [inflate] makes.
 */
abstract class PayloadBottomSheetFragment<R, B : ViewBinding>(
    private val routeSerializer: KSerializer<R>,
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> B,
) : BottomSheetDialogFragment() {

    /** The route that opened this sheet. */
    val routeParams: R by lazy { Json.decodeFromString(routeSerializer, requireArguments().getString(NewsBottomSheetDialogFragment.ROUTE)!!) }

    /** Adjusts how the sheet drags and closes; by default it behaves as any bottom sheet. */
    open fun configureBehavior(behavior: BottomSheetBehavior<in View>) {}

    /** Fills the sheet's views. */
    abstract fun onCreateBinding(binding: B)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflate(inflater, container, false).also { onCreateBinding(it) }.root

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shown on its own it is a dialog; on the feed's stack the sheet host around it holds the behaviour.
        ((dialog as? BottomSheetDialog)?.behavior ?: getBottomSheetBehavior())?.let { configureBehavior(it as BottomSheetBehavior<in View>) }
    }
}
