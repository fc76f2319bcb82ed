/*
 * Holds the scroll retry constants and a setter that stores a reported div position in a shared
 * IntRef.
 */
package com.valsatec.article.ui.view

import kotlin.jvm.internal.Ref

const val AMOUNT_OF_ATTEMPTS = 3
const val DELAY = 5000

internal class ArticleViewDivPositionSetter(private val divPos: Ref.IntRef) : Function1<Int, Unit> {
    override fun invoke(p0: Int) {
        divPos.element = p0
    }
}
