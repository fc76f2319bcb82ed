package ai.zalvilix.wire.video.spotlight

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the suspended state of the collector's emit call; label tracks the resume point, and
 * spilled keeps values saved across suspension.
 */
class SpotlightVideoFragmentViewModelEmitContinuation(
	private val collector: SpotlightVideoFragmentViewModelCollector,
	completion: Continuation<Any?>?
): ContinuationImpl(completion) {

	var label: Int = 0
	var result: Any? = null
	var spilled: Any? = null

	override fun invokeSuspend(result: Result<Any?>): Any? {
		this.result = result
		// Marks the continuation as resumed so emit continues where it left off
		label = label or Int.MIN_VALUE
		return collector.emit(null, this)
	}
}
