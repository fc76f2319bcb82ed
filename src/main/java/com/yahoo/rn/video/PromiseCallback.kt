package com.yahoo.rn.video

import expo.modules.kotlin.Promise

/**
 * Settles a module's promise with a job's result (used by `SdkEventForwarder`'s
 * scrub keyframe decode, kind 21): the decoded keyframe's uri and size, or null when there is none.
 */
class PromiseCallback(private val promise: Promise, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val spec = result as OutputSpec?
        promise.resolve(spec?.let { mapOf("uri" to it.uri, "width" to it.width, "height" to it.height) })
    }
}
