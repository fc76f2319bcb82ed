package news

/** The feature flags of the social feed, each on or off by name; a flag not given is off. */
class NewsFeatureFlags(private val flags: Map<String, Boolean> = emptyMap()) {
    fun isEnabled(name: String): Boolean = flags[name] == true
}
