/*
 * Declares a sub-interface of AppEvent that adds no members of its own.
 */
package events

interface AppEventStart : AppEvent
