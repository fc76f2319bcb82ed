package com.doubleplay.core.stream.presentation.contract

import com.doubleplay.core.stream.presentation.model.StreamItem

/** The stream's row of vertical stories: the stories of its topic. */
class VerticalStoryItem(val topicStreamItems: List<StreamItem>) : StreamItem
