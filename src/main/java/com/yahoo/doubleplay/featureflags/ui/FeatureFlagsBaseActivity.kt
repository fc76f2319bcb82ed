package com.yahoo.doubleplay.featureflags.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.yahoo.mobile.client.android.yahoo.R

/**
 * The base of the feature flags screen: it is given its flags before it creates its views (and
 * restores its fragment), and sets its layout's toolbar up as its action bar.
 */
abstract class FeatureFlagsBaseActivity : AppCompatActivity() {

    val toolbar: Toolbar?
        get() = findViewById(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        FeatureFlagsInjector.inject(this)
        super.onCreate(savedInstanceState)
    }

    fun setUpToolbar(showHomeAsUp: Boolean) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(showHomeAsUp)
    }
}
