package com.valsatec.fireplace.usecases

import com.valsatec.fireplace.core.common.FireplaceAuthProvider

/** Reads the user's sign-in state from the app's [authProvider]. */
class AuthUseCase(val authProvider: FireplaceAuthProvider)
