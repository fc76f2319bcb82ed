package N8

/** Finds the sheet that holds a screen, as the place screens name it. */
typealias BottomSheetHelpers = sheet.BottomSheetHelpers
