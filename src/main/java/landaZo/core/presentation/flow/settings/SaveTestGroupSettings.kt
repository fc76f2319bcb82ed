/*
 * Saves the chosen group for test "51"; A outranks B, B outranks C, and when nothing is checked
 * the group is "D".
 */
package landaZo.core.presentation.flow.settings

import landaZo.core.domain.model.AbTestData

internal fun SettingsViewModel.saveTestGroupSettings(
    isAGroupChecked: Boolean,
    isBGroupChecked: Boolean,
    isCGroupChecked: Boolean
) {
    execute {
        updateAbTestGroupUseCase.execute(
            AbTestData(
                testName = "51",
                group = if (isAGroupChecked) {
                    "A"
                } else if (isBGroupChecked) {
                    "B"
                } else if (isCGroupChecked) {
                    "C"
                } else {
                    "D"
                }
            )
        )
    }
}
