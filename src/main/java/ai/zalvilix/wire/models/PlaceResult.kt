package ai.zalvilix.wire.models

/** A place that the place picker's search found. */
class PlaceResult
