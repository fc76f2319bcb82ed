package com.yahoo.canvass.stream.ui.view.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.social.canvass.R
import com.social.canvass.core.ui.view.activity.BaseActivity
import com.social.canvass.core.ui.view.fragment.GifSelectorFragment

// region Gif Selector Activity
class GifSelectorActivity: BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.canvass_activity_gif_selector)

    // The toolbar description is built from the generic template with the "select gif" title
    // filled in.
    val toolbar = findViewById<Toolbar>(R.id.canvass_toolbar)
    toolbar.contentDescription = getString(R.string.canvass_toolbar_description, getString(R.string.canvass_select_gif))
    setSupportActionBar(toolbar)

    // display fragment
    if (savedInstanceState == null) {
      val fragment = GifSelectorFragment()
      // The fragment is added only on first creation; a restored one is reused.
      supportFragmentManager.beginTransaction().add(R.id.gif_selector_container, fragment).commit()
    }
  }
}
