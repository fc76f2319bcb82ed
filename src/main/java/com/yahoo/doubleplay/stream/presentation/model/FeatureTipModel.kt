package com.yahoo.doubleplay.stream.presentation.model

import com.yahoo.doubleplay.stream.presentation.card.StreamItemType

/** A feature tip of the stream: its id and which tip it is. */
class FeatureTipModel(val id: String, val type: StreamItemType)
