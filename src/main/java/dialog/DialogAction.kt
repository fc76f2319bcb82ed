package dialog

/** One choice of a dialog's action list: its title and what choosing it does. */
class DialogAction(val title: String, val onClick: () -> Unit)
