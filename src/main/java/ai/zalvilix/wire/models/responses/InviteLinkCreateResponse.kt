package ai.zalvilix.wire.models.responses

/** The invite link that the API made for the user. */
class InviteLinkCreateResponse(val link: String)
