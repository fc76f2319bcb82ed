package x6

/** Sets up the host's toolbar for a screen, as the place screens name it. */
typealias ToolbarHelpers = toolbar.ToolbarHelpers
