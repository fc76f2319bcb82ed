package nux

/** A step of onboarding, logged by its name. */
enum class OnboardingStep {
    SPLASH;

    /** The name that events carry. */
    fun log(): String = name.lowercase()
}
