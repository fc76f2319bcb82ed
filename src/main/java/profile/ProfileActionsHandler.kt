package profile

/** The profile screen's follow action: the view model hands taps to it and it tells the listener. */
internal class ProfileActionsHandler {
    var listener: (() -> Any?)? = null

    fun onFollowClicked() {
        listener?.invoke()
    }
}
