/*
 * Composable lambda that renders UuidText for the uuid captured at construction, ignoring its
 * composer and changed arguments.
 */
package com.valsatec.article.ui.view.sections.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class UuidTextLambda(
    private val uuid: String
) : @Composable ((Composer, Int) -> Unit) {
    @Composable
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        UuidText(uuid)
    }
}
