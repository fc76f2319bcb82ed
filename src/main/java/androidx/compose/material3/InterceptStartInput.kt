package androidx.compose.material3

public object InterceptStartInput : androidx.compose.ui.platform.c2 {

    // Suspends until cancelled, so the input method is never started.
    public suspend fun interceptStartInputMethod(): Nothing =
        kotlinx.coroutines.awaitCancellation()
}
