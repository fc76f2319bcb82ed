package moduleconfig

/** What the host configures of a module at bind: the tracking parameters of its page. */
class ModuleConfigData(val trackingParams: Map<String, String>? = null)
