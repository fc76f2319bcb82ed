// Stand-in for Guava's type resolver over a type table (its constructor and resolveTypes are
// private in the served Guava), under its shrunk name: it hands on to the public TypeResolver with
// the table's variables bound to their types.
package com.google.common.reflect

import java.lang.reflect.Type

class j(table: f?) {
    private val resolver: TypeResolver =
        table?.a?.entries?.fold(TypeResolver()) { resolver, entry -> resolver.where(entry.key.a, entry.value) }
            ?: TypeResolver()

    /** [type] with the table's variables replaced. */
    fun b(type: Type): Type = resolver.resolveType(type)

    /** Each of [types] resolved. */
    fun c(types: Array<out Type>): Array<Type> = Array(types.size) { b(types[it]) }
}
