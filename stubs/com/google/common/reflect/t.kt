// Stand-in for Guava's check of the JDK's type variable equality (private in the served Guava),
// under its shrunk name: [a] is true when a JDK type variable equals only JDK ones, not an
// artificial variable of the same declaration and name.
package com.google.common.reflect

object t {
    @JvmField
    val a: Boolean = !Probe::class.java.typeParameters[0].equals(x.e(Probe::class.java, "X", arrayOf()))

    private class Probe<X>
}
