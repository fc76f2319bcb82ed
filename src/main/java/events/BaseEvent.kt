package events

/**
 * Root of the event marker types.
 */
interface BaseEvent
