package ai.zalvilix.wire.login

/** The component type that [Hilt_OpenWebYahooLoginFragment] injects from. */
interface OpenWebYahooLoginFragment_GeneratedInjector
