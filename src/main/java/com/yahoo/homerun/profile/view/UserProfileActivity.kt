/*
 * Hosts the profile screen: it inflates the profile layout, shows the up arrow in the action bar
 * and places a single ProfileFragment, tagged with its simple class name, into the profileContent
 * container.
 */
package com.yahoo.homerun.profile.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.yahoo.doubleplay.common.ui.activity.BaseActivity
import com.yahoo.mobile.client.android.yahoo.R

class UserProfileActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profile)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Looks up the fragment by that tag first, so a fragment restored after recreation is
        // reused instead of a new one being built.
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag(ProfileFragment::class.java.simpleName)
        if (fragment == null) {
            fragment = ProfileFragment()
        }
        supportFragmentManager.beginTransaction()
                .replace(R.id.profileContent, fragment, ProfileFragment::class.java.simpleName)
                .commit()
    }

    companion object
}
