/*
 * Hosts a GuidelinesFragment under a toolbar set as the action bar. The fragment is committed only
 * when there is no saved state.
 */
package com.yahoo.canvass.stream.ui.view.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.social.canvass.R
import com.social.canvass.core.ui.view.activity.BaseActivity
import com.social.canvass.core.ui.view.fragment.GuidelinesFragment

class GuidelinesActivity: BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.canvass_activity_guidelines)
    val toolbar = findViewById<Toolbar>(R.id.canvass_toolbar)
    // With the toolbar as the support action bar, the activity's title and menu go to it.
    setSupportActionBar(toolbar)

    if (savedInstanceState == null) {
      val fragment = GuidelinesFragment()
      // Added only on first creation; a recreated activity keeps its restored GuidelinesFragment.
      supportFragmentManager.beginTransaction().add(R.id.guidelines_container, fragment).commit()
    }
  }
}
