// Stand-in for @expo/ui's chip press event (npm-only, see README): the empty payload a chip's
// press sends to JavaScript (PressEventInvoker kinds 0-3).
package expo.modules.ui

import expo.modules.kotlin.records.Record

class ChipPressedEvent : Record
