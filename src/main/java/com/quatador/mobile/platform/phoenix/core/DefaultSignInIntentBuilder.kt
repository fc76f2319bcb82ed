package com.quatador.mobile.platform.phoenix.core

/** Sign-in with no extra query parameters: only the login hint, if set. */
class DefaultSignInIntentBuilder : SignInIntentBuilder()
