// Stand-in for @expo/ui's button press event (npm-only, see README): the empty payload a button's
// press sends to JavaScript (PressEventInvoker kinds 4 and up).
package expo.modules.ui.button

import expo.modules.kotlin.records.Record

class ButtonPressedEvent : Record
