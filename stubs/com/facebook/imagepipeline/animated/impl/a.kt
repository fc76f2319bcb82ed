package com.facebook.imagepipeline.animated.impl

import com.facebook.imagepipeline.animated.base.AnimatedImage

/**
 * Stand-in for fresco's animated drawable backend (fresco's animated-base module, not in the
 * served set), as fresco's dispatch class (`wrapper.a`, kind 0) reads it: [c] is the animated
 * image that it draws.
 */
class a(@JvmField val c: AnimatedImage)
