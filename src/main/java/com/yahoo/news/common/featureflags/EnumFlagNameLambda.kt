/*
 * Gives an enum constant's name in lowercase, using the root locale.
 */
package com.yahoo.news.common.featureflags

import java.util.Locale

internal object EnumFlagNameLambda : (Enum<*>) -> String {
    override fun invoke(it: Enum<*>): String {
        return it.name.lowercase(Locale.ROOT)
    }
}
