package com.yahoo.doubleplay.common.ui.base

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.yahoo.doubleplay.inject.DependencyInjector

/** The base of the news SDK's Support Library screens: it hands the application to the SDK's injector first. */
abstract class BaseActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        DependencyInjector.init(this)
        super.onCreate(savedInstanceState)
    }
}
