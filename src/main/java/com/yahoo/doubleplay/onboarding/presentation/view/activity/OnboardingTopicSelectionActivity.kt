/*
 * Shows the onboarding topics step in one container. It reuses the fragment found under its tag
 * after recreation or builds a new one, makes this activity its flow listener and commits it.
 * replaceFragment lets later steps swap another fragment into the same container.
 */
package com.yahoo.doubleplay.onboarding.presentation.view.activity

import android.os.Bundle
import com.yahoo.doubleplay.common.ui.fragment.CommonBaseFragment
import com.yahoo.doubleplay.common.ui.fragment.FlowListenerFragment
import com.yahoo.doubleplay.onboarding.presentation.view.fragment.OnboardingTopicsFragment
import com.yahoo.mobile.client.android.yahoo.R

class OnboardingTopicSelectionActivity : OnboardingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_topics)

        // reuse the existing fragment after a configuration change, otherwise create a new one
        val onboardingTopicsFragment = supportFragmentManager
            .findFragmentByTag("com.yahoo.doubleplay.onboarding.presentation.view.fragment.OnboardingTopicsFragment")
            ?: OnboardingTopicsFragment()

        (onboardingTopicsFragment as? FlowListenerFragment)?.let { fragment ->
            fragment.flowListener = this
        }

        // The fragment is committed under the same tag the lookup above searches for, which is how
        // the lookup finds it again after a configuration change.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.onboardingTopicsContent,
                onboardingTopicsFragment,
                "com.yahoo.doubleplay.onboarding.presentation.view.fragment.OnboardingTopicsFragment"
            )
            .commit()
    }

    /**
     * A null fragment commits nothing, yet the method still returns true, so callers always see
     * the request as handled.
     */
    override fun replaceFragment(fragment: CommonBaseFragment<*>?, tag: String?): Boolean {
        fragment?.let { commonBaseFragment ->
            supportFragmentManager.beginTransaction()
                .replace(R.id.onboardingTopicsContent, commonBaseFragment, tag)
                .commit()
        }
        return true
    }
}
