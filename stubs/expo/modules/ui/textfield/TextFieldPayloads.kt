// Replacement for expo-ui's text field event records (npm-only, see README): what a text field
// sends to JavaScript when its selection or its text changes.
package expo.modules.ui.textfield

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

data class TextFieldSelectionPayload(@Field val start: Int, @Field val end: Int) : Record

data class TextFieldValuePayload(@Field val text: String, @Field val selection: TextFieldSelectionPayload) : Record
