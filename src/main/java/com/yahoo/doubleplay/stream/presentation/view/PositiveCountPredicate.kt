/*
 * RxJava predicate that passes numbers greater than zero after conversion to Int; a non-number
 * throws ClassCastException.
 */
package com.yahoo.doubleplay.stream.presentation.view

import io.reactivex.rxjava3.functions.Predicate

object PositiveCountPredicate : Predicate<Any> {
    override fun test(t: Any): Boolean {
        return (t as Number).toInt() > 0
    }
}
