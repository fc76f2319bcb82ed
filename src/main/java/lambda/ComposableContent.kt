package lambda

import androidx.compose.runtime.Composable

/** A screen's composable [content] as a view takes it; [tracked] and [key] are the content's identity. */
@Suppress("UNUSED_PARAMETER", "FunctionName")
fun ComposableContent(content: @Composable () -> Unit, tracked: Boolean, key: Int): @Composable () -> Unit = content
