package com.yahoo.doubleplay.common.util

import io.reactivex.rxjava3.core.Flowable
import org.reactivestreams.Publisher

/**
 * Debounces each item by the publisher that [selector] gives for the item before it and the item:
 * the item passes when that publisher emits or completes, unless a newer item came first. The
 * first item passes at once.
 */
fun <T : Any> Flowable<T>.debounceWithPrevious(selector: (T, T) -> Publisher<Long>): Flowable<T> =
    scan(emptyList<T>()) { last, item -> (last.takeLast(1) + item) }
        .skip(1)
        .debounce { pair -> if (pair.size < 2) Flowable.empty<Long>() else selector(pair[0], pair[1]) }
        .map { it.last() }
