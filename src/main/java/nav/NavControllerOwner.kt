package nav

/** A host activity that keeps a stack of screens. */
interface NavControllerOwner {
    val navController: FragmentNavController
}
