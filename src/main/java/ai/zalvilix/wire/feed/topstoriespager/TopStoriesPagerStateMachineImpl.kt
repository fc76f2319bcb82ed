package ai.zalvilix.wire.feed.topstoriespager

import ai.zalvilix.wire.feed.topstoriespager.ui.PublisherIcon
import ai.zalvilix.wire.logging.EventLogger
import ai.zalvilix.wire.models.Article
import ai.zalvilix.wire.models.ArticleGroup
import com.freeletics.flowredux.dsl.FlowReduxStateMachine
import db.ClusterRepository
import db.PublisherRepository
import kotlinx.collections.immutable.ImmutableList

/** The top stories pager's state machine: loading from the start, it loads the cluster of each [Action.LoadCluster]. */
class TopStoriesPagerStateMachineImpl(
    val clusterRepository: ClusterRepository,
    val publishers: PublisherRepository,
    val logger: EventLogger,
) : FlowReduxStateMachine<InternalState, Action>(LoadingInternal) {
    init {
        val loadCluster = LoadClusterHandler(this)
        spec { inState<InternalState> { on<Action.LoadCluster> { action, state -> loadCluster(action, state) } } }
    }

    /** The first [count] articles of [cluster]. */
    fun getTopArticles(cluster: ArticleGroup, count: Int): List<Article> = cluster.articles.take(count)
}

/** What the pager's state machine is asked to do. */
sealed interface Action {
    /** Load the cluster [id]. */
    class LoadCluster(val id: String) : Action
}

/** The action that loads the cluster of the pager's arguments. */
typealias LoadClusterAction = Action.LoadCluster

/** The pager's state. */
sealed interface InternalState

/** The cluster is loading. */
object LoadingInternal : InternalState

/** The cluster could not be shown. */
object ErrorInternal : InternalState

/** The cluster, its top articles and the icons of its publishers. */
data class ClusterLoaded(
    val machine: TopStoriesPagerStateMachineImpl,
    val cluster: ArticleGroup,
    val articles: List<Article>,
    val publisherIcons: ImmutableList<PublisherIcon>,
) : InternalState
