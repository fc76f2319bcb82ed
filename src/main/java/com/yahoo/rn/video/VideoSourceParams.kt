package com.yahoo.rn.video

/** The video source that the React Native side hands the player: the video's uuid, its experience name and start position. */
data class VideoSourceParams(val uuid: String, val experienceName: String, val positionMs: Double?)
