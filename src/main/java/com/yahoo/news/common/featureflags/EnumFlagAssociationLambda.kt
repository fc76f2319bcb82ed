/*
 * Turns an enum constant into a pair of itself and the association function's result.
 */
package com.yahoo.news.common.featureflags

internal class EnumFlagAssociationLambda(
    val association: (Enum<*>) -> String
) : (Enum<*>) -> Pair<Enum<*>, String> {
    override fun invoke(it: Enum<*>): Pair<Enum<*>, String> {
        return it to association.invoke(it)
    }
}
