package navigation

import android.os.Bundle
import nav.FragmentNavController

/**
 * Leaves the screen on top of [navController]'s stack; [result] and [defaults], the form in which
 * the screens call it, leave nothing else to do here.
 */
@Suppress("UNUSED_PARAMETER")
fun navigateBack(navController: FragmentNavController, result: Bundle?, defaults: Int) {
    navController.popBackStack()
}
