package managers

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import dagger.hilt.android.internal.managers.FragmentComponentManager

/** A screen's context as Hilt wraps it for the screen's component, over a context or an inflater's. */
class ComponentContextWrapper private constructor(base: Context) : ContextWrapper(base) {
    constructor(base: Context?, fragment: Fragment) : this(FragmentComponentManager.createContextWrapper(base, fragment) as Context)
    constructor(inflater: LayoutInflater, fragment: Fragment) : this(FragmentComponentManager.createContextWrapper(inflater, fragment) as Context)
}
