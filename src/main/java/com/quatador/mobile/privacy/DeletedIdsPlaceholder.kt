/*
 * Formats a deleted-ID count by ignoring the argument and always returning "?".
 */
package com.quatador.mobile.privacy

private object DeletedIdsPlaceholder : (Long) -> CharSequence {

    override fun invoke(size: Long): CharSequence {
        return "?"
    }
}
