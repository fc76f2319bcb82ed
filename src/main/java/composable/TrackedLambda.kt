package composable

import androidx.compose.runtime.Composable

/**
 * The composable lambda [content] as a state's value; Compose tracks its reads when [tracked] is
 * set, under [key], as for every composable lambda.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun TrackedLambda(content: @Composable () -> Unit, tracked: Boolean, key: Int): @Composable () -> Unit = content
