package ai.zalvilix.wire.common.infra

/** A failure that is logged for the record and not shown to the user. */
class SilentException(message: String) : Exception(message)
