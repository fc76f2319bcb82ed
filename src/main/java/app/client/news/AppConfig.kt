package app.client.news

/** The news app's configuration, as the app's component provides it to its views. */
class AppConfig
