package com.yahoo.canvass.stream.ui.view.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * The comments stream screen's base: its toolbar, with the screen's title and a way back.
 */
open class CanvassBaseActivity : AppCompatActivity() {
    /** Sets the screen's back navigation: the toolbar's arrow leaves the screen. */
    fun initActivity() {
        showsBack = true
    }

    private var showsBack = false

    /** Makes [toolbar] the action bar, titled [title], with the back arrow once [initActivity] ran. */
    fun setupToolbar(toolbar: Toolbar, title: String) {
        setSupportActionBar(toolbar)
        supportActionBar?.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(showsBack)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
