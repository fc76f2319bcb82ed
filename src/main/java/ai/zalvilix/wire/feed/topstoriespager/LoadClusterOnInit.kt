package ai.zalvilix.wire.feed.topstoriespager

/**
 * Dispatches the cluster-load action for the cluster in [TopStoriesPagerViewModel.args];
 * launched when the view model is created.
 */
internal suspend fun TopStoriesPagerViewModel.loadClusterOnInit() {
    // The cluster ID comes from the view model's args, so each instance loads exactly one cluster.
    store.dispatch(LoadClusterAction(args.clusterId))
}
