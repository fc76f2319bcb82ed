package nav

import androidx.fragment.app.Fragment

/** The stack of screens of the activity that hosts [fragment]. */
fun navController(fragment: Fragment): FragmentNavController = NavControllerProvider.get(fragment)
