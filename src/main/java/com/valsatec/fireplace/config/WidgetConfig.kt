package com.valsatec.fireplace.config

/** A host's settings for a widget that it shows; the polls widget takes none of them. */
class WidgetConfig
