package x

/** The user session of the app that a screen belongs to, as the place screens name it. */
typealias UserSessionProvider = session.UserSessionProvider
