package loginflow

/** The consent parameters that onboarding events carry. */
object ConsentParams {
    /** The parameters for [consent], none when it is not known. */
    @JvmStatic
    fun create(consent: String?): Map<String, Any?> = if (consent == null) emptyMap() else mapOf("consent" to consent)
}
