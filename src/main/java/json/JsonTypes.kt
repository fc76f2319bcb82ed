package json

import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** The type [raw]<[arguments]>, as the app's JSON readers and writers take it. */
fun parameterizedType(raw: Class<*>, vararg arguments: Type): ParameterizedType =
    Types.newParameterizedType(raw, *arguments)
