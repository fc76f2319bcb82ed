/*
 * Holds one metrics event record with its type, timestamp, rate, user, source and optional
 * parameters, defaulting type to "metrics".
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.Clock
import io.didomi.sdk.EventParameters
import io.didomi.sdk.MetricsEvent

/**
 * The timestamp default is read from Clock when each instance is built, and uuidSampleChars is
 * transient, so field-based serializers skip it.
 */
@Keep
internal data class MetricsApiEvent(
        override val type: String = "metrics",
        override val timestamp: String = Clock.now().toString(),
        override val rate: Float,
        @Transient
        override val uuidSampleChars: Int = 5,
        override val user: User,
        override val source: Source,
        override val parameters: EventParameters?,
) : MetricsEvent
