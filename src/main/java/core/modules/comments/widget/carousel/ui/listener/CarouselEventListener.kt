package core.modules.comments.widget.carousel.ui.listener

/**
 * Hears the events of the comments carousel's items.
 */
interface CarouselEventListener
