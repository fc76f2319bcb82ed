package onboarding

/** Composes an onboarding screen's content again, as [callbacks.FragmentRestartLambda] does. */
typealias RestartLambda = callbacks.FragmentRestartLambda
