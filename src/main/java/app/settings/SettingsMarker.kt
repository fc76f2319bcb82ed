/*
 * Declares an empty marker interface with no members for settings types.
 */
package app.settings

interface SettingsMarker
