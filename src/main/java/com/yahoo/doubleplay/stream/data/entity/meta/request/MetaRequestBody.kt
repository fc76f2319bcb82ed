package com.yahoo.doubleplay.stream.data.entity.meta.request

import com.yahoo.doubleplay.annotations.ApiSerializable

/**
 * Request body that carries the modules to ask for, as a list of MetaRequestEntity.
 */
@ApiSerializable
data class MetaRequestBody(
    val module_order: List<MetaRequestEntity>
)
