/*
 * Hosts a SearchFragment in the activity_search container; the fragment is added only on a fresh
 * start, because after recreation the fragment manager restores it.
 */
package com.yahoo.doubleplay.newssearch.ui

import android.os.Bundle
import com.yahoo.doubleplay.common.ui.activity.BaseActivity
import com.yahoo.mobile.client.android.yahoo.R

class SearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, SearchFragment()).commit()
        }
    }
}
