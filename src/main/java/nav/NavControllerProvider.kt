package nav

import androidx.fragment.app.Fragment

/** Finds the stack of screens of the activity that hosts a screen. */
object NavControllerProvider {
    @JvmStatic
    fun get(fragment: Fragment): FragmentNavController =
        (fragment.requireActivity() as NavControllerOwner).navController
}
