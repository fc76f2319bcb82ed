/*
 * Builds the discover fragment on demand: each invoke creates a new instance and passes origin
 * under the "origin" argument key, storing null when origin is null.
 */
package com.yahoo.doubleplay.feedconfig.presentation.fragment

import android.os.Bundle

import androidx.viewbinding.ViewBinding

import com.yahoo.doubleplay.common.ui.fragment.CommonBaseFragment

internal class FeedConfigFragmentOnViewReadyFragments2(
    private val origin: String?
) : Function0<CommonBaseFragment<out ViewBinding>> {
    override fun invoke(): CommonBaseFragment<out ViewBinding> {
        val fragment = FeedConfigDiscoverFragment()
        val bundle = Bundle()
        bundle.putString("origin", origin)
        fragment.arguments = bundle
        return fragment
    }
}
