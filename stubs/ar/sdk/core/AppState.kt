// Stand-in for the AR engine's app state (the AR engine can't be had here): the catalog of the
// experiences it knows, each by its uid and url.
package ar.sdk.core

class AppState(val catalog: Catalog = Catalog()) {
    class Catalog(val experiences: List<Experience> = emptyList())

    class Experience(val uid: String?, val url: String?)
}
