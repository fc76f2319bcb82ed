package landaZo.core.sample.ui.base

/**
 * A navigation request that NavigationViewModel passes on to whoever collects its event flow.
 */
interface NavigationEvent
