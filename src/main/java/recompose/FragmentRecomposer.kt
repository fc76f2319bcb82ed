package recompose

/** Composes a screen's content again with the changed flags of its first composition. */
typealias FragmentRecomposer = callbacks.FragmentRestartLambda
