package com.yahoo.doubleplay.vibecreation.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

/**
 * Attribution of a GIF chosen as a vibe's image; sent as given with the image's request body.
 */
@ApiSerializable
public class GifAttributionEntity {
}
