/*
 * Turns a cluster id into the state the pager shows. The cluster, its articles, publisher data and
 * logger all come from the machine passed in. A missing cluster or a cluster with no articles is
 * logged and replaces the state with ErrorInternal. Otherwise the state becomes ClusterLoaded,
 * built from the cluster, its articles and up to three publisher icons.
 */
package ai.zalvilix.wire.feed.topstoriespager

import ai.zalvilix.wire.feed.topstoriespager.ui.PublisherIcon
import com.freeletics.flowredux.dsl.ChangedState
import com.freeletics.flowredux.dsl.State
import kotlinx.collections.immutable.toImmutableList

class LoadClusterHandler(private val machine: TopStoriesPagerStateMachineImpl) {
    suspend operator fun invoke(
        action: Action.LoadCluster, state: State<InternalState>
    ): ChangedState<InternalState> {
        val cluster = machine.clusterRepository.getCluster(action.id)
        if (cluster == null) {
            machine.logger.log(
                IllegalStateException("Cluster with id ${action.id} not found"), null
            )
            return state.override { ErrorInternal }
        }
        // The empty check below means ClusterLoaded is only ever built with at least one article.
        val articles = machine.getTopArticles(cluster, 3)
        if (articles.isEmpty()) {
            machine.logger.log(
                IllegalStateException(
                    "No articles found in cluster ${cluster.id} with title ${cluster.title}"
                ), null
            )
            return state.override { ErrorInternal }
        }
        // At most three publisher icons, skipping publishers without a favicon
        val publisherIcons = buildList {
            for (publisherId in cluster.publisherIds) {
                val publisher = machine.publishers.getPublisher(publisherId)
                val iconUrl = publisher?.favicon?.url
                if (publisher != null && iconUrl != null) {
                    add(PublisherIcon(iconUrl, publisher.name))
                }
                // The size check runs after each add, so the loop stops once the third icon
                // exists. For example, with five ids where the second has no favicon, icons come
                // from ids one, three and four, and id five is never looked up.
                if (size == 3) {
                    break
                }
            }
        }.toImmutableList()
        // override replaces the whole state rather than copying fields from the old one.
        return state.override {
            ClusterLoaded(
                machine = machine,
                cluster = cluster,
                articles = articles,
                publisherIcons = publisherIcons
            )
        }
    }
}
