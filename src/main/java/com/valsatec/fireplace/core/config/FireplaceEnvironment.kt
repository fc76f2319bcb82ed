package com.valsatec.fireplace.core.config

/**
 * The interactivity service that experiences and results are fetched from.
 */
enum class FireplaceEnvironment {
    PROD
}
