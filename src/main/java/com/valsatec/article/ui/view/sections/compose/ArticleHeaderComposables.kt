/*
 * Draws parts of an article's header. The first PublisherImage reorders its arguments into the
 * other overload and passes a fresh ArticleViewConfig when none is given.
 * ArticleSportsMultipleAuthors draws each author's round image in one row, and a tap on any image
 * sends the whole article as an author click. The listener is held weakly, so once it is gone a
 * tap does nothing.
 */
package com.valsatec.article.ui.view.sections.compose

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImage
import com.valsatec.article.ui.ArticleUiStringIds
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.enums.ActionType
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference

/** [PublisherImage] in the argument order of its slot holders; no config draws the base header's logo. */
@Composable
fun PublisherImage(
    context: Context,
    articleViewConfig: ArticleViewConfig?,
    content: ArticleContent,
    articleActionListener: WeakReference<ArticleActionListener>?
) = PublisherImage(context, content, articleActionListener, articleViewConfig ?: ArticleViewConfig())

/** The images of an article's authors side by side, each a third under the one before; a tap is an author tap. */
@Composable
fun ArticleSportsMultipleAuthors(
    imageSize: Dp,
    articleActionListener: WeakReference<ArticleActionListener>?,
    content: ArticleContent
) {
    // LocalContext can only be read while composing, so it is read here for the click lambdas to
    // use later.
    val context = LocalContext.current
    // An offset moves an image without changing its measured size, so the row keeps the full width
    // of all its images.
    Row {
        // With imageSize 48dp, image 2 is shifted by -32dp and starts at 64dp, so each image
        // overlaps the one before by 16dp. With no authors, the row is empty.
        content.authors.forEachIndexed { i, author ->
            AsyncImage(
                model = author.image?.url,
                contentDescription = stringResource(ArticleUiStringIds.article_ui_sdk_prestige_author_image_content_desc),
                modifier = Modifier
                    .offset(x = -imageSize / 3 * i)
                    .size(imageSize)
                    .clip(CircleShape)
                    .clickable { articleActionListener?.get()?.onArticleAction(ActionType.AUTHOR_CLICK, content, context) }
            )
        }
    }
}
