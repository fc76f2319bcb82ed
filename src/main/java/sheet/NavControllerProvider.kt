package sheet

/** Finds the stack of screens of the activity that hosts a screen, as the sheets name it. */
typealias NavControllerProvider = nav.NavControllerProvider
