package featureflags

import news.NewsFeatureFlags

/** Whether onboarding opens on the interests picker instead of the welcome screen. */
fun NewsFeatureFlags.isOnboardingV2Enabled(): Boolean = isEnabled("onboarding_v2")
