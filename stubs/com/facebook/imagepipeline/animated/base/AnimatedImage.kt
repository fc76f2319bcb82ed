package com.facebook.imagepipeline.animated.base

/**
 * Stand-in for fresco's decoded animated image (fresco's animated-base module, not in the served
 * set): its frame count and how many times it loops (0: forever).
 */
interface AnimatedImage {
    val frameCount: Int

    val loopCount: Int
}
