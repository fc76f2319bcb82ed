// Stand-in for Guava's type table (private in the served Guava), under its shrunk name: what each
// type variable (by its key [g]) resolves to.
package com.google.common.reflect

import com.google.common.collect.ImmutableMap
import java.lang.reflect.Type

class f(@JvmField val a: ImmutableMap<g, Type>)
