package androidx.compose.foundation.contextmenu

import androidx.appcompat.widget.u
import androidx.compose.runtime.Composer
import androidx.compose.runtime.f0
import androidx.compose.runtime.t
import androidx.compose.ui.layout.s0
import androidx.compose.ui.text.r0
import java.util.Arrays
import java.util.Locale
import kotlin.KotlinNothingValueException
import kotlin.jvm.internal.Intrinsics

/** Shared helpers for string building, exceptions and composer bookkeeping. */
abstract class l {
    companion object {
        @JvmStatic
        fun A(changed: Int, content: Function2<Any?, Any?, Any?>, composer: f0, first: Boolean, second: Boolean) {
            content.invoke(composer, changed)
            composer.p(first)
            composer.p(second)
        }

        @JvmStatic
        fun B(value: Any?) {
            if (value != null) {
                throw ClassCastException()
            }
        }

        @JvmStatic
        fun C(message: String): KotlinNothingValueException {
            androidx.compose.ui.util.a.c(message)
            return KotlinNothingValueException()
        }

        @JvmStatic
        fun D(message: String): KotlinNothingValueException {
            androidx.compose.ui.internal.a.d(message)
            return KotlinNothingValueException()
        }

        @JvmStatic
        fun a(first: Double, second: Double, third: Double, offset: Double): Double {
            return first * second * third + offset
        }

        @JvmStatic
        fun b(first: Float, second: Float, scale: Float): Int {
            return Math.round((first + second) * scale)
        }

        @JvmStatic
        fun c(seed: Int, factor: Int, style: r0): Int {
            return (style.hashCode() + seed) * factor
        }

        @JvmStatic
        fun d(seed: Int, factor: Int, text: String): Int {
            return (text.hashCode() + seed) * factor
        }

        @JvmStatic
        fun e(measurable: s0, constraints: Long, list: ArrayList<Any?>, first: Int, second: Int): Int {
            list.add(measurable.L(constraints))
            return first + second
        }

        @JvmStatic
        fun f(color: Long, local: t): u {
            return local.a(androidx.compose.ui.graphics.x(color))
        }

        @JvmStatic
        fun g(suffix: Char, prefix: String, text: String): String {
            return StringBuilder(prefix).append(text).append(suffix).toString()
        }

        @JvmStatic
        fun h(first: Int, second: Int, prefix: String, separator: String): String {
            return StringBuilder(prefix).append(first).append(separator).append(second).toString()
        }

        @JvmStatic
        fun i(first: Int, second: Int, prefix: String, separator: String, suffix: String): String {
            return StringBuilder(prefix).append(first).append(separator).append(second).append(suffix).toString()
        }

        @JvmStatic
        fun j(value: Int, prefix: String, suffix: String): String {
            return StringBuilder(prefix).append(value).append(suffix).toString()
        }

        @JvmStatic
        fun k(value: Int, suffix: String, builder: StringBuilder): String {
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun l(value: Any?, prefix: String): String {
            return StringBuilder(prefix).append(value).toString()
        }

        @JvmStatic
        fun m(value: Any?, prefix: String, suffix: String): String {
            return StringBuilder(prefix).append(value).append(suffix).toString()
        }

        @JvmStatic
        fun n(prefix: String, value: Int, suffix: Char): String {
            return StringBuilder(prefix).append(value).append(suffix).toString()
        }

        @JvmStatic
        fun o(first: String, second: String): String {
            return first + second
        }

        @JvmStatic
        fun p(first: String, second: String, third: String): String {
            return first + second + third
        }

        @JvmStatic
        fun q(builder: StringBuilder, text: String, suffix: Char): String {
            builder.append(text)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun r(args: Array<Any?>, count: Int, format: String, message: String): String {
            val result = java.lang.String.format(format, *Arrays.copyOf(args, count))
            Intrinsics.checkNotNullExpressionValue(result, message)
            return result
        }

        @JvmStatic
        fun s(args: Array<Any?>, count: Int, locale: Locale, format: String, message: String): String {
            val result = java.lang.String.format(locale, format, *Arrays.copyOf(args, count))
            Intrinsics.checkNotNullExpressionValue(result, message)
            return result
        }

        @JvmStatic
        fun t(value: Long, prefix: String, suffix: String): StringBuilder {
            return StringBuilder(prefix).append(value).append(suffix)
        }

        @JvmStatic
        fun u(text: String): StringBuilder {
            return StringBuilder().append(text)
        }

        @JvmStatic
        fun v(prefix: String, separator: String, suffix: String, first: Boolean, second: Boolean): StringBuilder {
            return StringBuilder(prefix).append(first).append(separator).append(second).append(suffix)
        }

        @JvmStatic
        fun w(message: String): KotlinNothingValueException {
            androidx.compose.foundation.internal.a.b(message)
            return KotlinNothingValueException()
        }

        @JvmStatic
        fun x(value: Int, composer: f0, key: Int, block: Function2<Any?, Any?, Any?>) {
            composer.j0(value)
            composer.b(key, block)
        }

        @JvmStatic
        fun y(changed: Int, composer: f0, block: Function2<Any?, Any?, Any?>, other: f0, callback: Function1<Any?, Any?>) {
            androidx.compose.runtime.h.T(composer, changed, block)
            androidx.compose.runtime.h.O(other, callback)
        }

        @JvmStatic
        fun z(changed: Int, content: Function2<Any?, Any?, Any?>, composer: Composer, composerImpl: f0, flag: Boolean) {
            content.invoke(composer, changed)
            composerImpl.p(flag)
        }
    }
}
