package com.valsatec.article.ui.view.sections.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference

/**
 * The first author's name and description under the article; a tap on it is an author click.
 * Shows nothing when the article names no author with a description.
 */
@Composable
fun authorDescription(content: ArticleContent, articleActionListener: WeakReference<ArticleActionListener>?) {
    val author = content.authors.firstOrNull() ?: return
    val bio = author.bio
    if (bio.isNullOrBlank()) return
    val onClick = AuthorImagesTapAction(articleActionListener, content, LocalContext.current)
    Column(Modifier.clickable(onClick = onClick).padding(16.dp)) {
        author.name?.let { Text(it, fontWeight = FontWeight.Bold) }
        Text(bio)
    }
}
