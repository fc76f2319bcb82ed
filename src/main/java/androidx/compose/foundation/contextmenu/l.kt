/*
 * Holds static helpers in a companion: string concatenation, formatting, small arithmetic and hash
 * mixing, measuring, and Compose composer and updater steps. Most string helpers build a
 * StringBuilder in a fixed order that can differ from their parameter order. C, D and w throw
 * IllegalStateException themselves, so they never return normally. A and z invoke content and then
 * close one or two groups; each group is closed as a node or as a replace group according to its
 * flag.
 */
package androidx.compose.foundation.contextmenu

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints
import java.util.Arrays
import java.util.Locale
import kotlin.jvm.internal.Intrinsics

/** Shared helpers for string building, exceptions and composer bookkeeping. */
abstract class l {
    companion object {
        @JvmStatic
        fun A(changed: Int, content: Function2<Any?, Any?, Any?>, composer: Composer, first: Boolean, second: Boolean) {
            content.invoke(composer, changed)
            end(composer, first)
            end(composer, second)
        }

        // Ends the current group: a node group when isNode is true, else a plain group.
        private fun end(composer: Composer, isNode: Boolean) {
            if (isNode) composer.endNode() else composer.endReplaceGroup()
        }

        @JvmStatic
        fun B(value: Any?) {
            if (value != null) {
                throw ClassCastException()
            }
        }

        @JvmStatic
        fun C(message: String): RuntimeException {
            throw IllegalStateException(message)
        }

        @JvmStatic
        fun D(message: String): RuntimeException {
            throw IllegalStateException(message)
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
        fun c(seed: Int, factor: Int, style: TextStyle): Int {
            return (style.hashCode() + seed) * factor
        }

        @JvmStatic
        fun d(seed: Int, factor: Int, text: String): Int {
            return (text.hashCode() + seed) * factor
        }

        @JvmStatic
        fun e(measurable: Measurable, constraints: Long, list: ArrayList<Any?>, first: Int, second: Int): Int {
            list.add(measurable.measure(Constraints(constraints)))
            return first + second
        }

        @JvmStatic
        fun f(color: Long, local: ProvidableCompositionLocal<Color>): ProvidedValue<Color> {
            return local.provides(Color(color.toULong()))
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
        fun w(message: String): RuntimeException {
            throw IllegalStateException(message)
        }

        @JvmStatic
        fun x(value: Int, composer: Composer, key: Int, block: Function2<Any?, Any?, Any?>) {
            composer.updateRememberedValue(value)
            composer.apply<Int, Any?>(key) { block.invoke(this, it) }
        }

        @JvmStatic
        fun y(changed: Int, composer: Composer, block: Function2<Any?, Any?, Any?>, other: Composer, callback: Function1<Any?, Any?>) {
            Updater<Any?>(composer).set(changed) { block.invoke(this, it) }
            Updater<Any?>(other).init { callback.invoke(this) }
        }

        @JvmStatic
        fun z(changed: Int, content: Function2<Any?, Any?, Any?>, composer: Composer, composerImpl: Composer, flag: Boolean) {
            content.invoke(composer, changed)
            end(composerImpl, flag)
        }
    }
}
