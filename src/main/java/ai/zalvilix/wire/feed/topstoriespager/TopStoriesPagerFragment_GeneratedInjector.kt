package ai.zalvilix.wire.feed.topstoriespager

/** The component that injects the top stories pager. */
interface TopStoriesPagerFragment_GeneratedInjector
