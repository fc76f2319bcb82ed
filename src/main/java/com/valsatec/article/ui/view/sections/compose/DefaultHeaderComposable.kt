/*
 * Lays out an article header as one top-aligned row, with the injected publisher composable at the
 * start and AppCustomView for the content at the end.
 */
package com.valsatec.article.ui.view.sections.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.viewmodel.ArticleContent

internal class DefaultHeaderComposable(
        private val publisherComposable: @Composable () -> Unit,
        private val articleViewConfig: ArticleViewConfig,
        private val content: ArticleContent
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Row(horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
            // Top padding comes from gtAmericaOrDefault, given 4.dp and 0.dp as its choices; this
            // column has no weight, so it takes only the width the publisher needs.
            Column(modifier = Modifier.padding(top = gtAmericaOrDefault(4.dp, 0.dp)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    content = { publisherComposable.invoke() })
            // weight(1f) gives this column all leftover row width and End alignment pushes
            // AppCustomView to the far edge; without the weight it would sit right after the
            // publisher.
            Column(modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End,
                    content = {
                        AppCustomView(content)
                    })
        }
    }
}
