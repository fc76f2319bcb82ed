/*
 * Converts the JSON object for DomainMatchAd.Result, which holds a list of cards and a message,
 * using a list adapter for Card and the adapter Moshi resolves for Message. fromJson records which
 * of the two keys appeared in bits 0 and 1, then sets only those on a default Result. toJson
 * always writes both keys.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for Result, which maps "cards" and "message" to the properties of those names.
 */
internal class DomainMatchAd_ResultJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd.Result>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cards",
            "message")
    /**
     * The parameterized List<DomainMatchAd.Card> type makes Moshi build a collection adapter that
     * parses each element with the adapter it resolves for Card.
     */
    private val nullableListOfCardAdapter: JsonAdapter<List<DomainMatchAd.Card>?> =
            moshi.adapter<List<DomainMatchAd.Card>?>(Types.newParameterizedType(List::class.java, DomainMatchAd.Card::class.java),
                    emptySet(), "cards")


    private val nullableMessageAdapter: JsonAdapter<DomainMatchAd.Message?> =
            moshi.adapter<DomainMatchAd.Message?>(DomainMatchAd.Message::class.java, emptySet(), "message")

    /**
     * The capacity of 42 is the exact length: 21 for the prefix, 14 for DomainMatchAd., 6 for
     * Result and 1 for the closing parenthesis.
     */
    override fun toString(): String {
        val capacity = 42
        return buildString(capacity) {
            append("GeneratedJsonAdapter(DomainMatchAd.Result)")
        }
    }

    override fun fromJson(reader: JsonReader): DomainMatchAd.Result {
        var cards: List<DomainMatchAd.Card>? = null
        var message: DomainMatchAd.Message? = null
        // For example, {"message":{"id":"m"},"extra":1} sets only bit 1, giving 2. Only message is
        // assigned, cards keeps Result's default, and extra is skipped.
        var matchAdResultBuilderBitCache: Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            val selectedName: Int = reader.selectName(this.options)
            when (selectedName) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()

                }

                0 -> {
                    cards = this.nullableListOfCardAdapter.fromJson(reader)
                    matchAdResultBuilderBitCache = matchAdResultBuilderBitCache or (1 shl 0)

                }

                1 -> {
                    // The Message adapter reads the whole nested object before the loop continues
                    // with the next key.
                    message = this.nullableMessageAdapter.fromJson(reader)
                    matchAdResultBuilderBitCache = matchAdResultBuilderBitCache or (1 shl 1)

                }

            }
        }
        reader.endObject()

        return DomainMatchAd.Result().apply {
            if (matchAdResultBuilderBitCache and (1 shl 0) != 0) {
                this.cards = cards
            }
            if (matchAdResultBuilderBitCache and (1 shl 1) != 0) {
                this.message = message
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: DomainMatchAd.Result?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("cards")
        this.nullableListOfCardAdapter.toJson(writer, value.cards)
        writer.name("message")
        this.nullableMessageAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
