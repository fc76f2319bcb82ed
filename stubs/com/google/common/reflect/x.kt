// Stand-in for Guava's artificial type variables (Types.newArtificialTypeVariable, private in the
// served Guava), under its shrunk name: a type variable of a declaration, name and bounds that
// exists in no source, equal to the variables of the same declaration and name.
package com.google.common.reflect

import java.lang.reflect.GenericDeclaration
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.util.Objects

object x {
    @JvmStatic
    fun e(declaration: GenericDeclaration, name: String, bounds: Array<out Type>): TypeVariable<*> {
        val handler = InvocationHandler { _, method, args ->
            when (method.name) {
                "getBounds" -> arrayOf<Type>(*bounds)
                "getGenericDeclaration" -> declaration
                "getName", "getTypeName", "toString" -> name
                "equals" -> {
                    val other = args?.get(0)
                    other is TypeVariable<*> && other.genericDeclaration == declaration && other.name == name
                }
                "hashCode" -> Objects.hash(declaration, name)
                else -> throw UnsupportedOperationException(method.name)
            }
        }
        return Proxy.newProxyInstance(x::class.java.classLoader, arrayOf(TypeVariable::class.java), handler) as TypeVariable<*>
    }
}
