package reaction

/** An entry of an article's context menu: its icon, label and action, dimmed while not enabled. */
class MenuHako(val iconRes: Int, val label: String, val onClick: () -> Unit, val isEnabled: Boolean = true)
