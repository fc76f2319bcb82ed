/*
 * Hosts the location search screen. Launcher.start puts a stream name and an optional page type
 * into an Intent and starts this activity for a result. onCreate copies both extras into the
 * arguments of a LocationSearchFragment that it adds to the container. The companion object builds
 * the extra keys, so the sender and the receiver use the same strings. The toolbar home button
 * behaves like Back.
 */
package com.yahoo.doubleplay.local.search.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.yahoo.doubleplay.common.ui.activity.BaseActivity
import com.yahoo.mobile.client.android.yahoo.R

class LocationSearchActivity : BaseActivity() {

    object Launcher {
        fun start(
            activity: Activity,
            streamName: String,
            pageType: String?,
            requestCode: Int
        ) {
            val intent = Intent(activity, LocationSearchActivity::class.java).apply {
                putExtra(sectionNameKey, streamName)
                putExtra(pageTypeKey, pageType)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.location_search_activity)

        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragmentTransaction = supportFragmentManager
            val fragment = LocationSearchFragment()
            val bundle = Bundle().apply {
                putString(sectionNameKey, intent.getStringExtra(sectionNameKey))
                putString(pageTypeKey, intent.getStringExtra(pageTypeKey))
            }
            fragment.arguments = bundle
            fragmentTransaction.beginTransaction()
                .add(R.id.location_search_container, fragment)
                .commit()
        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        @JvmField
        val sectionNameKey: String

        @JvmField
        val pageTypeKey: String

        init {
            val name = LocationSearchActivity::class.java.name
            // The suffix is appended without a separator, giving
            // com.yahoo.doubleplay.local.search.view.LocationSearchActivitySECTION_NAME_KEY.
            sectionNameKey = "${name}SECTION_NAME_KEY"
            pageTypeKey = "${name}PAGE_TYPE_KEY"
        }
    }
}
