// Stand-in for the AR SDK's loaded experience (the AR engine can't be had here): its carousels of
// objects, each with the uids of its items and the one selected.
package lib.ar.sdk.core

class ArExperience(val carousels: List<CarouselState>) {
    class CarouselState(val itemUids: List<String>, var selectedIndex: Int = 0)
}
