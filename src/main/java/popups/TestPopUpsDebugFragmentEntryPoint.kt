package popups

/** The component type that the pop-ups debug screen's base resolves when it attaches. */
interface TestPopUpsDebugFragmentEntryPoint
