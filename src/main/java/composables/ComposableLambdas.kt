package composables

/** The composable lambdas of screens in Compose's compiled form, as [composeutil.ComposeRuntimeHelpers] makes them. */
typealias ComposableLambdas = composeutil.ComposeRuntimeHelpers
