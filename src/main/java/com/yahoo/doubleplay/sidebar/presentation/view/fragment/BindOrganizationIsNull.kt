/*
 * Reports true only when the organization is null, so an empty string yields false.
 */
package com.yahoo.doubleplay.sidebar.presentation.view.fragment

internal class BindOrganizationIsNull(
    private val organization: String?
) : () -> Boolean {
    override fun invoke() = organization == null
}
