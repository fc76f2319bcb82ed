/*
 * Shows the credits screen by inflating the activity layout and placing a CreditsFragment into its
 * container.
 */
package com.yahoo.doubleplay.sidebar.presentation.view.activity

import android.os.Bundle
import androidx.fragment.app.commit
import com.yahoo.doubleplay.common.ui.activity.BaseActivity
import com.yahoo.doubleplay.sidebar.presentation.view.fragment.CreditsFragment
import com.yahoo.mobile.client.android.yahoo.R

/**
 * Activity that hosts the credits fragment.
 */
class CreditsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_credits)

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding again would create a duplicate.
        savedInstanceState ?: supportFragmentManager.commit {
            add(R.id.credits_container, CreditsFragment())
        }
    }
}
