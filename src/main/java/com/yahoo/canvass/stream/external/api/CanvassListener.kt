package com.yahoo.canvass.stream.external.api

/**
 * The host app's listener for stream events, handed in through CanvassParams.
 */
interface CanvassListener
