/*
 * Hosts the recently-viewed history screen. It sets up the toolbar with up navigation and its own
 * title view in place of the default title, then places a HistoryFragment into historyContent.
 */
package com.yahoo.doubleplay.history.view

import android.os.Bundle
import android.widget.TextView
import com.yahoo.doubleplay.common.ui.activity.BaseActivity
import com.yahoo.doubleplay.common.util.DeviceUtil
import com.yahoo.mobile.client.android.yahoo.R

class HistoryActivity: BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar?.let { DeviceUtil.configureToolbar(it) }
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.recently_viewed)

        val fragmentTag: String = FRAGMENT_TAG
        // The fragment is looked up by tag first, so a recreated activity reuses the fragment
        // restored by the fragment manager rather than adding a second one.
        if (supportFragmentManager.findFragmentByTag(fragmentTag) == null) {
            val fragment = HistoryFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.historyContent, fragment, fragmentTag)
                .commit()
        }
    }

    companion object {
        @JvmField
        val FRAGMENT_TAG: String = HistoryFragment::class.java.name
    }
}
