// Lifecycle's lazy view model (androidx.lifecycle.ViewModelLazy) under the shrunk name that the
// app's fields declare; it is the served class itself.
package androidx.lifecycle

typealias p0_2 = ViewModelLazy<*>
