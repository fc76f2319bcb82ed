package landaZo.core.data.remote.datasource

import landaZo.core.data.remote.model.AdConfigRemote
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.model.AdTag
import landaZo.core.domain.model.AdTagSize

/** The ad config as the SDK keeps it, stamped with the time it was read. */
internal fun AdConfigRemote.toAdConfig() = AdConfig(
    geo = geo,
    monetizationId = monetizationId,
    success = success,
    tags = tags?.filterNotNull()?.map {
        AdTag(it.code, it.component, it.id, it.name, it.server, it.size?.let { size -> AdTagSize(size.width, size.height) }, it.type)
    },
    lastRefreshedTime = System.currentTimeMillis()
)
