package io.embrace.android.embracesdk.internal.injection

import android.content.Context
import dagger.hilt.android.flags.FragmentGetContextFix

/** Under its shrunk name, whether the app turns off Hilt's fix of a detached screen's context. */
object d0_2 {
    @JvmStatic
    fun t(context: Context?): Boolean = FragmentGetContextFix.isFragmentGetContextFixDisabled(context)
}
