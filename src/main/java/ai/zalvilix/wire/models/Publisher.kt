package ai.zalvilix.wire.models

/** A publisher, as the claim-start response lists them and the publisher lookup answers. */
class Publisher(val id: String = "", val name: String = "")
