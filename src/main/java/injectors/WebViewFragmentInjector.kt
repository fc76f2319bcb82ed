package injectors

/** What the web page screen's component gives it: nothing of its own. */
interface WebViewFragmentInjector
