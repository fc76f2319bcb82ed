/*
 * Converts TaboolaApiRequestBody to and from a structure of six required keys: placements, user,
 * app, view, source and publisherCustomParams. The descriptor fixes their indices from 0 to 5.
 * serialize, deserialize and childSerializers use the same order and the same element serializers,
 * so a change to one must be made in all four places. Nested parts go through their own serializer
 * objects. The placements list serializer comes from TaboolaApiRequestBody.lazySerializers at
 * index 0 and is cast to a serializer of a TaboolaPlacement list. No element is marked optional,
 * so every key is always written and must be present when read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
@Serializer(forClass = TaboolaApiRequestBody::class)
internal object TaboolaApiRequestBodySerializer : GeneratedSerializer<TaboolaApiRequestBody> {
    override fun serialize(encoder: Encoder, value: TaboolaApiRequestBody) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        // No element has a default check, so each one is always written, in index order from 0 to
        // 5.
        compositeEncoder.encodeSerializableElement(descriptor, 0,
                                                   TaboolaApiRequestBody.lazySerializers[0].value as KSerializer<List<TaboolaPlacement>>,
                                                   value.placements)
        // User, app, view and source each use a dedicated serializer object rather than a
        // serializer() call on their class.
        compositeEncoder.encodeSerializableElement(descriptor, 1, TaboolaApiUserSerializer, value.user)
        compositeEncoder.encodeSerializableElement(descriptor, 2, TaboolaApiAppSerializer, value.app)
        compositeEncoder.encodeSerializableElement(descriptor, 3, TaboolaApiViewSerializer, value.view)
        compositeEncoder.encodeSerializableElement(descriptor, 4, TaboolaApiSourceSerializer, value.source)
        // publisherCustomParams goes through its class's serializer(), which writes the required
        // pblob string.
        compositeEncoder.encodeSerializableElement(descriptor, 5,
                                                   TaboolaApiPublisherCustomParams.serializer(),
                                                   value.publisherCustomParams)
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * The locals start as null only to track progress through the loop. A key absent from the
     * input is reported as a missing field before the constructor is called.
     */
    override fun deserialize(decoder: Decoder): TaboolaApiRequestBody {
        var placements: List<TaboolaPlacement>? = null
        var user: TaboolaApiUser? = null
        var app: TaboolaApiApp? = null
        var view: TaboolaApiView? = null
        var source: TaboolaApiSource? = null
        var publisherCustomParams: TaboolaApiPublisherCustomParams? = null
        var reading = true
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // Each reported index is routed to its matching local, and the current local is passed
        // back as that element's previous value. -1 (DECODE_DONE) ends the loop, and any index
        // outside 0 to 5 throws UnknownFieldException.
        loop@ while (reading) when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
            -1 -> reading = false
            0 -> placements = compositeDecoder.decodeSerializableElement(descriptor, 0,
                                                                         TaboolaApiRequestBody.lazySerializers[0].value as KSerializer<List<TaboolaPlacement>>,
                                                                         placements)
            1 -> user = compositeDecoder.decodeSerializableElement(descriptor, 1, TaboolaApiUserSerializer, user)
            2 -> app = compositeDecoder.decodeSerializableElement(descriptor, 2, TaboolaApiAppSerializer, app)
            3 -> view = compositeDecoder.decodeSerializableElement(descriptor, 3, TaboolaApiViewSerializer, view)
            4 -> source = compositeDecoder.decodeSerializableElement(descriptor, 4, TaboolaApiSourceSerializer, source)
            5 -> publisherCustomParams = compositeDecoder.decodeSerializableElement(descriptor, 5,
                                                                                    TaboolaApiPublisherCustomParams.serializer(),
                                                                                    publisherCustomParams)
            else -> throw UnknownFieldException(index)
        }
        compositeDecoder.endStructure(descriptor)
        // The null checks run in argument order. Input missing both "placements" and "user" fails
        // with MissingFieldException("placements"), and input missing only "app" fails naming
        // "app".
        return TaboolaApiRequestBody(placements = placements ?: throw MissingFieldException("placements"),
                                     user = user ?: throw MissingFieldException("user"),
                                     app = app ?: throw MissingFieldException("app"),
                                     view = view ?: throw MissingFieldException("view"),
                                     source = source ?: throw MissingFieldException("source"),
                                     publisherCustomParams = publisherCustomParams
                                         ?: throw MissingFieldException("publisherCustomParams"))
    }

    /**
     * Element order here sets the indices used by every other member. The placements element
     * reuses the descriptor of the same lazily held list serializer that serialize and deserialize
     * use.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiRequestBody") {
        element("placements", (TaboolaApiRequestBody.lazySerializers[0].value as KSerializer<*>).descriptor)
        element("user", TaboolaApiUserSerializer.descriptor)
        element("app", TaboolaApiAppSerializer.descriptor)
        element("view", TaboolaApiViewSerializer.descriptor)
        element("source", TaboolaApiSourceSerializer.descriptor)
        element("publisherCustomParams", TaboolaApiPublisherCustomParams.serializer().descriptor)
    }

    /**
     * Returns the six element serializers in descriptor index order, matching those used in
     * serialize and deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        TaboolaApiRequestBody.lazySerializers[0].value as KSerializer<List<TaboolaPlacement>>,
        TaboolaApiUserSerializer, TaboolaApiAppSerializer, TaboolaApiViewSerializer,
        TaboolaApiSourceSerializer, TaboolaApiPublisherCustomParams.serializer())
}
