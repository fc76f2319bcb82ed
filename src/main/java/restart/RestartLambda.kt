package restart

/** Composes a screen's content again with the changed flags of its first composition. */
typealias RestartLambda = callbacks.FragmentRestartLambda
