package com.yahoo.doubleplay.onboarding.presentation.view.activity

import androidx.appcompat.app.AppCompatActivity
import com.yahoo.doubleplay.common.ui.fragment.FlowListener

/** The base of the onboarding screens that host a flow of fragments, each of which it shows in turn. */
abstract class OnboardingActivity : AppCompatActivity(), FlowListener
