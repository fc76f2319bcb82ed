/*
 * Gives read and write access by index to the five properties of AudioSourceOptions and publishes
 * a metadata object that describes them. The metadata lists each property by name, with PUBLIC
 * visibility and an index from 0 to 4, and every entry points at one accessor. A caller holding an
 * entry passes its index to the get or set method to reach that property. The indices in the
 * metadata and the branches of both when expressions must stay in step, and any index outside 0 to
 * 4 throws IndexOutOfBoundsException with the index as its message.
 */
package expo.modules.speechrecognition

import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility

class AudioSourceOptionsAccessor : io.github.lukmccall.pika.i {
    /**
     * Casts obj to AudioSourceOptions before reading, so any other type throws ClassCastException.
     * For example, index 2 returns sampleRate, which may be null.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
        return when (index) {
            0 -> (obj as AudioSourceOptions).uri
            1 -> (obj as AudioSourceOptions).audioEncoding
            2 -> (obj as AudioSourceOptions).sampleRate
            3 -> (obj as AudioSourceOptions).audioChannels
            4 -> (obj as AudioSourceOptions).chunkDelayMillis
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    /**
     * Each branch casts value to the property's declared type. uri is a non-null String, so a null
     * or non-String value fails the cast. audioEncoding, sampleRate and audioChannels take Int?
     * and chunkDelayMillis takes Long?, so those four accept null.
     */
    override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
        when (index) {
            0 -> (obj as AudioSourceOptions).uri = value as kotlin.String
            1 -> (obj as AudioSourceOptions).audioEncoding = value as kotlin.Int?
            2 -> (obj as AudioSourceOptions).sampleRate = value as kotlin.Int?
            3 -> (obj as AudioSourceOptions).audioChannels = value as kotlin.Int?
            4 -> (obj as AudioSourceOptions).chunkDelayMillis = value as kotlin.Long?
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    companion object {
        // One accessor instance is shared by all property descriptors.
        @JvmField
        val metadata: io.github.lukmccall.pika.f = AudioSourceOptionsAccessor().let { accessor ->
            io.github.lukmccall.pika.f(
                AudioSourceOptions::class.java,
                arrayOf(
                    b(
                        OptimizedRecord::class.java,
                        emptyMap(),
                    )
                ),
                arrayOf(
                    io.github.lukmccall.pika.h(
                        "uri",
                        PVisibility.PUBLIC,
                        arrayOf(
                            b(
                                expo.modules.kotlin.records.a::class.java,
                                emptyMap(),
                            )
                        ),
                        io.github.lukmccall.pika.q.i,
                        0,
                        accessor,
                    ),
                    io.github.lukmccall.pika.h(
                        "audioEncoding",
                        PVisibility.PUBLIC,
                        arrayOf(
                            b(
                                expo.modules.kotlin.records.a::class.java,
                                emptyMap(),
                            )
                        ),
                        io.github.lukmccall.pika.q.b,
                        1,
                        accessor,
                    ),
                    io.github.lukmccall.pika.h(
                        "sampleRate",
                        PVisibility.PUBLIC,
                        arrayOf(
                            b(
                                expo.modules.kotlin.records.a::class.java,
                                emptyMap(),
                            )
                        ),
                        io.github.lukmccall.pika.q.b,
                        2,
                        accessor,
                    ),
                    io.github.lukmccall.pika.h(
                        "audioChannels",
                        PVisibility.PUBLIC,
                        arrayOf(
                            b(
                                expo.modules.kotlin.records.a::class.java,
                                emptyMap(),
                            )
                        ),
                        io.github.lukmccall.pika.q.b,
                        3,
                        accessor,
                    ),
                    io.github.lukmccall.pika.h(
                        "chunkDelayMillis",
                        PVisibility.PUBLIC,
                        arrayOf(
                            b(
                                expo.modules.kotlin.records.a::class.java,
                                emptyMap(),
                            )
                        ),
                        io.github.lukmccall.pika.q.d,
                        4,
                        accessor,
                    ),
                ),
                io.github.lukmccall.pika.e.b,
            )
        }
    }
}
