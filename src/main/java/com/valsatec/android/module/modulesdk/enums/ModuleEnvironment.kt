/*
 * Lists three environments a module can run in: debug, dogfood and prod.
 */
package com.valsatec.android.module.modulesdk.enums

/**
 *  Module environment.
 *
 */
enum class ModuleEnvironment {
    DEBUG, DOGFOOD, PROD
}
