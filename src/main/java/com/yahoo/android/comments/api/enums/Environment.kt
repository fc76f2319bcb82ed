package com.yahoo.android.comments.api.enums

/**
 * Selects which backend the comments module talks to, from pre-release through production.
 */
enum class Environment {

    /**
     * The low-level pre-release environment.
     */
    CANARY,

    /**
     * The staging environment.
     */
    STAGING,

    /**
     * The production environment.
     */
    PRODUCTION
}
