/*
 * Lets RenderToImageOptions be read and written by numeric property index through one accessor
 * object, next to a static description built once in the companion. Each of the four property
 * entries in that description carries a name, public visibility, an index and the shared accessor
 * instance. The get and set methods switch on those same indices: 0 is fontFamily, 1 is size, 2 is
 * lineHeight and 3 is color. Any other index throws IndexOutOfBoundsException carrying the index
 * as its message.
 */
package expo.modules.font

import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.records.a
import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q
import kotlin.collections.n0

// Property accessor for RenderToImageOptions; properties are addressed by their index in the metadata.
class RenderToImageOptionsPropertyAccessor : i {
    companion object {
        // Describes RenderToImageOptions: its class rules, its four properties and its generated data class methods.
        @JvmField
        val metadata: f

        init {
            // One accessor is created here and passed to every property entry, so all four share
            // it; the class declares no fields of its own.
            val owner = RenderToImageOptionsPropertyAccessor()
            // The indices 0 to 3 given below must match the branches in the get and set methods;
            // if a property is added or reordered in only one place, reads and writes reach the
            // wrong field or throw.
            metadata = f(
                RenderToImageOptions::class.java,
                arrayOf(
                    b(
                        OptimizedRecord::class.java,
                        n0.e()
                    )
                ),
                arrayOf(
                    h(
                        "fontFamily",
                        PVisibility.PUBLIC,
                        arrayOf(
                            b(
                                a::class.java,
                                n0.e()
                            )
                        ),
                        q.i,
                        0,
                        owner
                    ),
                    h(
                        "size",
                        PVisibility.PUBLIC,
                        arrayOf(
                            b(
                                a::class.java,
                                n0.e()
                            )
                        ),
                        q.e,
                        1,
                        owner
                    ),
                    h(
                        "lineHeight",
                        PVisibility.PUBLIC,
                        arrayOf(
                            b(
                                a::class.java,
                                n0.e()
                            )
                        ),
                        q.f,
                        2,
                        owner
                    ),
                    h(
                        "color",
                        PVisibility.PUBLIC,
                        arrayOf(
                            b(
                                a::class.java,
                                n0.e()
                            )
                        ),
                        q.a_6,
                        3,
                        owner
                    )
                ),
                arrayOf(
                    b0(
                        "component1",
                        PVisibility.PUBLIC
                    ),
                    b0(
                        "component2",
                        PVisibility.PUBLIC
                    ),
                    b0(
                        "component3",
                        PVisibility.PUBLIC
                    ),
                    b0(
                        "component4",
                        PVisibility.PUBLIC
                    ),
                    b0(
                        "copy",
                        PVisibility.PUBLIC
                    ),
                    b0(
                        "toString",
                        PVisibility.PUBLIC
                    ),
                    b0(
                        "hashCode",
                        PVisibility.PUBLIC
                    ),
                    b0(
                        "equals",
                        PVisibility.PUBLIC
                    )
                )
            )
        }
    }

    /**
     * Both casts are checked only at run time: an instance that is not RenderToImageOptions, or a
     * value of another type, throws ClassCastException.
     */
    override fun `__pika$PropertySet`(
        instance: Any?,
        index: Int,
        value: Any?
    ) {
        // A null value throws for indices 0, 1 and 3, whose targets are non-null types; only index
        // 2 takes null.
        when (index) {
            0 -> {
                (instance as RenderToImageOptions).fontFamily = value as String
            }

            1 -> {
                (instance as RenderToImageOptions).size = value as Float
            }

            // A null here clears lineHeight, because the cast is to Float?.
            2 -> {
                (instance as RenderToImageOptions).lineHeight = value as Float?
            }

            // The value must be a boxed Int; passing a Long or Float throws ClassCastException
            // instead of converting.
            3 -> {
                (instance as RenderToImageOptions).color = value as Int
            }

            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    /**
     * Returns the field boxed as Any?, so size comes back as a Float, color as an Int, and
     * lineHeight possibly as null.
     */
    override fun `__pika$PropertyGet`(
        instance: Any?,
        index: Int
    ): Any? {
        when (index) {
            0 -> {
                return (instance as RenderToImageOptions).fontFamily
            }

            1 -> {
                return (instance as RenderToImageOptions).size
            }

            2 -> {
                return (instance as RenderToImageOptions).lineHeight
            }

            3 -> {
                return (instance as RenderToImageOptions).color
            }

            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
