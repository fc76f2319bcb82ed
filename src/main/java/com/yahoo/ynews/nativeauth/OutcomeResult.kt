package com.yahoo.ynews.nativeauth

/** Result of a single token exchange: its `outcome` and whether the audience matches the configured one. */
data class OutcomeResult(val outcome: String, val audMatchesConfigured: Boolean?) {
    /**
     * Labelled "Result" rather than the class name; log readers should search for that text.
     */
    override fun toString(): String = "Result(outcome=$outcome, audMatchesConfigured=$audMatchesConfigured)"
}
