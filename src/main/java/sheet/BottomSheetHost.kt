package sheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.yahoo.R
import nav.navController

/**
 * A bottom sheet that holds one screen under a header: the header shows a title and an action
 * that the screen sets, and the screen reaches the sheet's behaviour through it.
 */
class BottomSheetHost : BottomSheetDialogFragment() {

    private var screen: Fragment? = null
    private lateinit var header: LinearLayout
    private lateinit var title: TextView

    /** The action drawn at the end of the header, set by the screen. */
    val headerAction: MutableState<(@Composable () -> Unit)?> = mutableStateOf(null)

    /** What the screen draws at the start of the header, before the title; none unless it sets some. */
    val headerContent: MutableState<(@Composable () -> Unit)?> = mutableStateOf(null)

    /** Asked first when Back is pressed while the sheet shows: true when the screen took it, else the sheet closes. */
    var onBack: (() -> Boolean)? = null

    /** The behaviour of the sheet while it shows. */
    val behavior: BottomSheetBehavior<*>?
        get() = (dialog as? BottomSheetDialog)?.behavior

    /** The kind of content the screen puts in the sheet; 0, the screen's own, unless it sets another. */
    var content: Int = 0

    /** Runs when the sheet closes. */
    var onClose: (() -> Unit)? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClose?.invoke()
    }

    /** Shows the sheet's primary action, named [text], which runs [actionLister]. */
    fun setPrimaryActionText(text: String) = setActionTitle(text)

    /** Runs when the header's action is tapped. */
    var actionLister: (() -> Unit)? = null

    /** Shows an action named [text] at the end of the header, which runs [actionLister]. */
    fun setActionTitle(text: String) {
        headerAction.value = { TextButton(onClick = { actionLister?.invoke() }) { Text(text) } }
    }

    /** Runs when the header's action is tapped, as the screens that name it so set it. */
    var onAction: (() -> Unit)? by this::actionLister

    /** Shows an action named [text] at the end of the header, as the screens that name it so do. */
    fun setActionLabel(text: String) = setActionTitle(text)

    /** What the screen draws before the header's action, shown while [showsAction] is set. */
    val actionContent: MutableState<(@Composable () -> Unit)?> = mutableStateOf(null)
    val showsAction: MutableState<Boolean> = mutableStateOf(false)

    /** The style of the header's icon; the header draws none in any style. */
    fun setIconStyle(@Suppress("UNUSED_PARAMETER") style: Int) {}

    /** Closes the sheet and opens a new screen of class [screen] in the host's stack. */
    fun navigate(screen: Class<out Fragment>) {
        dismiss()
        navController(this).push(screen.getDeclaredConstructor().newInstance())
    }

    private var actionView: View? = null

    /** The sheet's own views, once made: [Components.c_2] is the header's action. */
    val components: Components? get() = actionView?.let(::Components)

    class Components(val c_2: View)

    /** The header over the screen. */
    val headerView: View get() = header

    fun setTitle(text: CharSequence?) {
        title.text = text
    }

    /** Puts the sheet in [state], one of the behaviour's states. */
    fun setState(state: Int) {
        behavior?.state = state
    }

    fun setHeaderVisibility(visibility: Int) {
        header.visibility = visibility
    }

    /** Shows or hides the sheet's handle, the header at its top. */
    fun setHandleVisibility(visibility: Int) = setHeaderVisibility(visibility)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        title = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            textSize = 18f
        }
        header = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(32, 24, 32, 24)
            addView(ComposeView(context).apply { setContent { headerContent.value?.invoke() } })
            addView(title)
            addView(ComposeView(context).apply { setContent { Row { if (showsAction.value) actionContent.value?.invoke(); headerAction.value?.invoke() } } }.also { actionView = it })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(header)
            addView(FrameLayout(context).apply { id = CONTAINER_ID })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? ComponentDialog)?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (onBack?.invoke() != true) dialog?.cancel()
            }
        })
        if (requireArguments().getBoolean(ARG_EXPANDED)) {
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        val screen = screen
        if (screen != null && childFragmentManager.findFragmentById(CONTAINER_ID) == null) {
            childFragmentManager.beginTransaction().add(CONTAINER_ID, screen).commitNow()
        }
    }

    companion object {
        private const val ARG_EXPANDED = "expanded"
        private val CONTAINER_ID = R.id.wire_sheet_container

        /** A sheet that shows [content], opened expanded when [expanded] is set. */
        @JvmStatic
        fun newInstance(content: Fragment, expanded: Boolean): BottomSheetHost = BottomSheetHost().apply {
            this.screen = content
            arguments = Bundle().apply { putBoolean(ARG_EXPANDED, expanded) }
        }
    }
}
