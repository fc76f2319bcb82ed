package com.yahoo.canvass.stream.data.entity.post

import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetailsImage

import j.k.i.d0.b

/**
 * Every field defaults to null, so callers must handle a response whose keys are partly missing.
 */
data class SmartLinkResponse(
    @b("url") var url: String? = null,
    @b("canonicalUrl") var canonicalUrl: String? = null,
    @b("description") var description: String? = null,
    @b("image") var image: ImageMessageDetailsImage? = null,
    @b("title") var title: String? = null,
    @b("attribution") var attribution: Attribution? = null
)
