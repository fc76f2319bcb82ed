package com.yahoo.doubleplay.stream.presentation.model;

import com.yahoo.doubleplay.annotations.ApiSerializable;

/**
 * A link post's cover as the stream API sends it. The post only holds it and hands it on; no
 * field of it is read.
 */
@ApiSerializable
public class Cover {
}
