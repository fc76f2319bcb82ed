package com.yahoo.canvass.stream.external.api

/**
 * Where the host app's own stream data comes from, handed in through CanvassParams.
 */
interface DataSource
