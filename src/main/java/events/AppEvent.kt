/*
 * Declares an interface that extends BaseEvent without adding any members.
 */
package events

interface AppEvent : BaseEvent
