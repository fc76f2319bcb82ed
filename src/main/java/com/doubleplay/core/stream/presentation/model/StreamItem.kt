package com.doubleplay.core.stream.presentation.model

/** An item of the story stream. */
interface StreamItem
