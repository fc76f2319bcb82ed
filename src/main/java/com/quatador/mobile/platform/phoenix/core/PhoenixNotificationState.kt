package com.quatador.mobile.platform.phoenix.core

/** The sign-in state that the sign-in SDK tells the push module of. */
class PhoenixNotificationState(val appState: AppState) {
    sealed class AppState {
        class LoggedIn : AppState()

        class LoggedOut : AppState()
    }
}
