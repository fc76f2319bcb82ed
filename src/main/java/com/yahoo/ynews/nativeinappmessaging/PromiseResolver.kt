/*
 * Resolves the promise with a String when kind is 0, otherwise a Boolean; any other value type
 * throws on the cast.
 */
package com.yahoo.ynews.nativeinappmessaging

import expo.modules.kotlin.Promise

class PromiseResolver(val promise: Promise, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> promise.resolve(value as String)
            else -> promise.resolve(value as Boolean)
        }
    }
}
