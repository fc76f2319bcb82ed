/*
 * A screen that hosts the bookmark list. It sets up the toolbar as the action bar with up
 * navigation and no built-in title, then shows a custom title text. It adds BookmarkFragment only
 * if one is not already present.
 */
package com.yahoo.doubleplay.bookmark.view

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.ActionBar

import com.yahoo.mobile.client.android.yahoo.R

import lib.modules.news.bookmark.fragment.BookmarkFragment
import lib.modules.news.common.ui.activity.ToolbarActivity
import com.yahoo.doubleplay.common.util.DeviceUtil

class BookmarkActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bookmark)
        setSupportActionBar(toolbar)
        val actionBar: ActionBar? = supportActionBar
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // The built-in title is hidden because the toolbar_title TextView shows the text instead.
        actionBar?.setDisplayShowTitleEnabled(false)
        // The toolbar may be null, so the device-specific configuration runs only when it exists.
        toolbar?.let { DeviceUtil.configureToolbar(it) }

        val title = findViewById<TextView>(R.id.toolbar_title)
        title.text = getString(R.string.bookmarks)
        // After recreation the fragment manager restores the fragment under this tag. This check
        // keeps a second instance from being added on top.
        if (supportFragmentManager.findFragmentByTag(BookmarkFragment::class.java.name) == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.bookmarkContent, BookmarkFragment(), BookmarkFragment::class.java.name)
                    .commit()
        }
    }
}
