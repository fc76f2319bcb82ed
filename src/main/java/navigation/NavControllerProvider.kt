package navigation

import nav.FragmentNavController

/** Moves through a host's stack of screens. */
object NavControllerProvider {
    /** Leaves the screen on top of [navController]'s stack for the one under it. */
    @JvmStatic
    fun navigateUp(navController: FragmentNavController) = navController.popBackStack()
}
