package ai.zalvilix.wire.application

import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponent

/** The application's component as the screens' bases read it: no flag is bound. */
object SingletonComponentImpl : GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
}
