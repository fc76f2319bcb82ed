/*
 * Wraps the provider's current auth state in a single-emission flow.
 */
package com.valsatec.fireplace.usecases

import com.valsatec.fireplace.core.common.AuthState
import java.util.Objects
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

operator fun AuthUseCase.invoke(): Flow<AuthState> = flow {
    // Looked up on each collection, not when invoke is called.
    val authState = authProvider.getCurrentUserAuthState()
    Objects.toString(authState)
    emit(authState)
}
