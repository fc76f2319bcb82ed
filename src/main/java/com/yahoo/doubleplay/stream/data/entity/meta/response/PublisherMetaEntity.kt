/*
 * Publisher meta entity that adds nothing to Topic; it only marks the type as API-serializable.
 */
package com.yahoo.doubleplay.stream.data.entity.meta.response

import com.yahoo.doubleplay.annotations.ApiSerializable
import com.yahoo.doubleplay.stream.presentation.model.Topic

@ApiSerializable
class PublisherMetaEntity : Topic()
