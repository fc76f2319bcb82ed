/*
 * A no-argument action whose invoke does nothing and returns at once.
 */
package com.quatador.mobile.privacy

private object ClearAppliedUserAction : () -> Unit {
    override fun invoke() {}
}
