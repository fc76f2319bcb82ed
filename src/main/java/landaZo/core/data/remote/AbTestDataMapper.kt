package landaZo.core.data.remote

import landaZo.core.data.remote.model.AbDataRemote
import landaZo.core.domain.model.AbTestData

/** The spot's A/B groups from the service's answer; entries without a test name or group are dropped. */
internal object AbTestDataMapper {
    fun map(remote: AbDataRemote): List<AbTestData> =
        remote.abData.orEmpty().mapNotNull { entry ->
            val name = entry.testName ?: return@mapNotNull null
            val group = entry.group ?: return@mapNotNull null
            AbTestData(name, group)
        }
}
