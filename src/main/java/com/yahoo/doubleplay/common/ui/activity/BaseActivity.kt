package com.yahoo.doubleplay.common.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.yahoo.doubleplay.common.util.ErrorReporter
import com.yahoo.doubleplay.common.util.Logger
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.doubleplay.tracking.Tracker
import com.yahoo.mobile.client.android.yahoo.R

/**
 * The base of the news SDK's screens: it hands the application to the SDK's injector first, and
 * sets up the action bar once the screen's content is in place.
 */
abstract class BaseActivity : AppCompatActivity() {
    private val tracker = Tracker()

    /** Where the screen logs the errors that it handles. */
    val logger: Logger = ErrorReporter()

    /** Handles the errors of the screen's streams. */
    fun errorHandler(): Logger = logger

    /** The screen's own toolbar (id toolbar in its layout), when it has one. */
    val toolbar: Toolbar?
        get() = findViewById(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        DependencyInjector.init(this)
        DependencyInjector.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupActionBar()
    }

    /**
     * Shows the screen's title in its action bar; screens add their own buttons after this. A screen
     * with its own toolbar shows its title there, as it has set it up.
     */
    open fun setupActionBar() {
        if (toolbar == null) supportActionBar?.setDisplayShowTitleEnabled(true)
    }

    /** Makes the screen's own toolbar its action bar, showing its title, and runs [action] when its navigation button is tapped. */
    fun setNavigationAction(action: () -> Unit) {
        toolbar?.let { bar ->
            setSupportActionBar(bar)
            bar.setNavigationOnClickListener { action() }
        }
    }

    /** After back: when this screen was the only one of its task, the app's start screen opens. */
    fun afterBackPressed() {
        if (isTaskRoot) packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
    }

    /** The analytics that the screen logs its events through. */
    fun getEventLogger(): Tracker = tracker
}
