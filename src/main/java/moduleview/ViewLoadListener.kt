package moduleview

/** The host's listener of a module view's loading, handed in at bind. */
interface ViewLoadListener
