package bottomsheet

import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import sheet.BottomSheetHost
import sheet.getBottomSheetBehavior
import sheet.getBottomSheetHost

/** Reaches the bottom sheet that holds a screen, and lays out what a sheet's list shows. */
object BottomSheetHelpers {
    /** The behaviour of the sheet that holds [fragment], or null when it stands in the host's stack. */
    @JvmStatic
    fun behavior(fragment: Fragment): BottomSheetBehavior<*>? = fragment.getBottomSheetBehavior()

    /** The sheet that holds [fragment], whose header and title the screen sets; null in the host's stack. */
    @JvmStatic
    fun sheetState(fragment: Fragment): BottomSheetHost? = fragment.getBottomSheetHost()

    /** The behaviour of the sheet that holds [fragment], as the screens that look it up name it. */
    @JvmStatic
    fun findBehavior(fragment: Fragment): BottomSheetBehavior<*>? = behavior(fragment)

    /** What the screen of [fragment] draws in its sheet's header; null in the host's stack. */
    @JvmStatic
    fun findSheetState(fragment: Fragment): SheetState? = sheetState(fragment)?.let { SheetState(it.headerContent) }

    /** The header content of a sheet: [content] is drawn at the start of its header. */
    class SheetState(val content: MutableState<(@Composable () -> Unit)?>)

    /** Which item of a list has its actions open (its id), none at first. */
    @Composable
    fun rememberItemState(): MutableState<String?> = remember { mutableStateOf(null) }

    /** [modifier] with the room that an input bar under a list takes, kept above the keyboard. */
    fun inputBarPadding(modifier: Modifier): Modifier = modifier.imePadding().padding(horizontal = 16.dp, vertical = 8.dp)
}
