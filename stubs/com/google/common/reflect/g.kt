// Stand-in for Guava's type variable key (private in the served Guava), under its shrunk name: a
// type variable compared by its declaration and name, as the type table's keys are.
package com.google.common.reflect

import java.lang.reflect.TypeVariable
import java.util.Objects

class g(@JvmField val a: TypeVariable<*>) {
    override fun equals(other: Any?): Boolean =
        other is g && a.genericDeclaration == other.a.genericDeclaration && a.name == other.a.name

    override fun hashCode(): Int = Objects.hash(a.genericDeclaration, a.name)

    override fun toString(): String = a.toString()
}
