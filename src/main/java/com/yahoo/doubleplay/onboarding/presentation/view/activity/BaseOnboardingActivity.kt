package com.yahoo.doubleplay.onboarding.presentation.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.doubleplay.store.SharedStore

/** The injecting base of the onboarding intro screen: it hands the screen the SDK's store before the screen is created. */
abstract class BaseOnboardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        (this as? OnboardingIntroActivity)?.sharedStore = SharedStore(applicationContext)
        super.onCreate(savedInstanceState)
    }
}
