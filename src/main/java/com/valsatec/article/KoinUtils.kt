package com.valsatec.article

import org.koin.core.KoinApplication
import org.koin.dsl.KoinAppDeclaration
import org.koin.dsl.koinApplication

/**
 * Makes a Koin application of its own for an SDK, apart from any global one of the host app.
 */
object KoinUtils {
    fun createKoinApplication(appDeclaration: KoinAppDeclaration): KoinApplication = koinApplication(appDeclaration)
}
