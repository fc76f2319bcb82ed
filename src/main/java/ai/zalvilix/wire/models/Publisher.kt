package ai.zalvilix.wire.models

/** A publisher, as the claim-start response lists them and the publisher lookup answers. */
class Publisher(val id: String = "", val name: String = "", val favicon: Favicon? = null)

/** A publisher's icon, at [url]. */
class Favicon(val url: String? = null)
