package managers

import androidx.fragment.app.Fragment
import dagger.hilt.android.internal.managers.FragmentComponentManager

/**
 * Under this name, Hilt's manager of a screen's component, made from the screen's host activity;
 * its `findActivity` is the activity that a context wraps.
 */
class ActivityComponentManager(fragment: Fragment) : FragmentComponentManager(fragment)
