/*
 * Emits the provider's current auth state once, each time the returned flow is collected.
 */
package com.valsatec.fireplace.usecases

import com.valsatec.fireplace.core.common.AuthState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun AuthUseCase.refresh(): Flow<AuthState> = flow {
    emit(authProvider.getCurrentUserAuthState())
}
