package com.yahoo.canvass.stream.data.entity.gif

/**
 * One GIF of a search result: the same item as GifWrapper (its picture under "image").
 */
typealias Gif = GifWrapper
