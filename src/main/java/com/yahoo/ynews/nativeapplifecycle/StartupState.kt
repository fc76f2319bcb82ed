package com.yahoo.ynews.nativeapplifecycle

/**
 * State of the React Native load behind [ReactNativeLoad]: still to run ([LoadingState]), failed
 * ([FailureState]), or nothing to run ([DefaultTriggerPolicy]).
 */
sealed interface StartupState

/** Nothing is installed or the load has run, so a trigger has nothing to do. */
object DefaultTriggerPolicy : StartupState
