// Stand-in for the AR engine's toggleable overlay type (the AR engine can't be had here): a view
// that the engine shows and hides as the scan goes on.
package ar.sdk.core.ui

interface ToggleableView {
    fun show()

    fun hide()
}
