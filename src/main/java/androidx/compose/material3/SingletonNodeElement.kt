/*
 * A stateless singleton element: b builds a new ca on each call, c changes nothing, and equality
 * is by identity.
 */
package androidx.compose.material3

public object SingletonNodeElement : androidx.compose.ui.node.v0<ca>() {

    public override fun b(): ca = ca()

    public override fun c(node: ca) {
    }

    public override fun hashCode(): Int = System.identityHashCode(this)

    public override fun equals(other: Any?): Boolean = other === this
}
