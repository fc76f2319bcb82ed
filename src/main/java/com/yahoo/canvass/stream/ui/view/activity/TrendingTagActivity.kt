/*
 * Passes the cache key and trending tag from the intent to a new StreamFragment as arguments, and
 * shows that fragment under a toolbar set as the action bar.
 */
package com.yahoo.canvass.stream.ui.view.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.social.canvass.R
import com.social.canvass.core.ui.view.activity.BaseActivity
import com.social.canvass.core.ui.view.fragment.StreamFragment

class TrendingTagActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.canvass_activity_trending_tags)

    // Either extra may be missing; a null value is stored in the bundle as it is.
    val cacheKey = intent.getStringExtra("canvass_cache_key")
    val trendingTag = intent.getStringExtra("trending_tag")
    val bundle = Bundle()
    bundle.putString("canvass_cache_key", cacheKey)
    bundle.putString("trending_tag", trendingTag)
    // start StreamFragment here
    val fragment: Fragment = StreamFragment()
    fragment.arguments = bundle
    // Added only on first creation; after recreation the restored StreamFragment is kept.
    if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.trending_tags_container, fragment).commit()

    setSupportActionBar(findViewById<Toolbar>(R.id.canvass_toolbar))
  }
}
