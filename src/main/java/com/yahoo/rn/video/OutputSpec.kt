package com.yahoo.rn.video

/** A decoded scrub keyframe as VideoScrubber writes it: the file's uri and the frame's size. */
class OutputSpec(val uri: String, val width: Int, val height: Int)
