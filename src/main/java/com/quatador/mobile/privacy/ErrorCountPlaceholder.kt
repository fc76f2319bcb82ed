/*
 * Formats an error count by ignoring the argument and always returning "?".
 */
package com.quatador.mobile.privacy

private object ErrorCountPlaceholder : (Long) -> CharSequence {

    override fun invoke(errorCount: Long): CharSequence {
        return "?"
    }
}
