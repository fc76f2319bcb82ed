package views

import android.view.View

/** Looks up the views of a screen's layout for its binding. */
object ViewBindings {
    /** The view [id] among [view]'s children, or null when the layout has none. */
    @JvmStatic
    fun findChildViewById(id: Int, view: View): View? = androidx.viewbinding.ViewBindings.findChildViewById(view, id)
}
