package landaZo.core.data.remote.model.responses

/** The appeal reasons that the server offers for a post; its callers read only the response's status. */
internal class AppealOptionsResponse

/** Whether a comment may be appealed; its callers read only the response's status. */
internal class EligibleToAppealResponse
