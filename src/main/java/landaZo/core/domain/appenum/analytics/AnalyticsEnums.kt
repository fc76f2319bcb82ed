package landaZo.core.domain.appenum.analytics

/** Where an analytics event comes from, as the service names it. */
enum class SourceType(val source: String) {
    CONVERSATION("conversation"),
    LAUNCHER("launcher"),
    LOGIN_PAGE("login-page"),
    MAIN_PAGE("main-page"),
}

/** The item an analytics event is about. */
enum class ItemType(val itemType: String) {
    MAIN("main"),
    LOGIN("login"),
}

/** The state of an ad engine, reported with ENGINE_STATUS events. */
enum class EngineStatus(val value: String) {
    INITIALIZED("initialized"),
    LOAD_STARTED("load-started"),
    LOAD_FAILED("load-failed"),
    IMPRESSION("impression"),
    WILL_INITIALIZE("will-initialize"),
    INITIALIZE("initialize"),
    INITIALIZE_ERROR("initialize-error"),
    MONETIZATION_LOAD("monetization-load"),
}

/** Where a reported error arose. */
enum class ExceptionSource {
    NATIVE,
    HTTP,
}
