/*
 * Hosts a StreamHubFragment for the hub id passed in the launching intent, and closes itself when
 * no id is given.
 */
package com.yahoo.doubleplay.hubs.presentation.view

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.doubleplay.common.ui.activity.BaseActivity
import com.yahoo.mobile.client.android.yahoo.R

/** StreamHubActivity is an activity launched with the intent containing a HUB_ID_KEY
 * extra with a hub id associated.
 */

@StabilityInferred(parameters = 1)
class StreamHubActivity : BaseActivity() {

    override fun onBackPressed() {
        super.onBackPressed()

        // Runs after the default back handling has already been applied.
        afterBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.stream_hub_layout)

        // The same key carries the id into the fragment's arguments below.
        val hubId = intent?.getStringExtra("HUB_ID_KEY")

        if (hubId == null) {
            finish()
            return
        }

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            val streamHubFragment = StreamHubFragment()

            val args = Bundle()
            args.putString("HUB_ID_KEY", hubId)
            streamHubFragment.arguments = args

            supportFragmentManager
                .beginTransaction()
                .replace(R.id.stream_hub_container, streamHubFragment)
                .commit()
        }
    }
}
