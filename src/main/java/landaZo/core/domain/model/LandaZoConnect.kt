package landaZo.core.domain.model

/** A network that a user can sign in to the conversation with; its type names the network. */
internal class LandaZoConnect(val type: Enum<*>)
