package navutil

import androidx.fragment.app.Fragment
import nav.FragmentNavController

/** Shows [fragment] on top of the stack. */
fun FragmentNavController.pushFragment(fragment: Fragment) = push(fragment)

/** Drops every screen of the stack. */
fun FragmentNavController.clearBackStack() = clearStack()
