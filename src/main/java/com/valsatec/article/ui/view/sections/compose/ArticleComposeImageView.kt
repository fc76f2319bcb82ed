/*
 * Renders the hero image of a story article and opens an image lightbox when it is tapped. The
 * composable picks a sports or regular image URL and renders nothing when no usable URL remains.
 * Otherwise it lays out the image in one of two shapes and adds the caption below it. Taps go
 * through openImageLightbox, which launches the lightbox only when the config allows it.
 */
package com.valsatec.article.ui.view.sections.compose

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.google.android.datatransport.runtime.dagger.internal.d
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.enums.ArticleType
import com.valsatec.article.ui.slideshow.lightbox.ui.ImageLightboxActivity
import com.valsatec.article.ui.viewmodel.ArticleContent

@Composable
fun ArticleComposeImageView(content: ArticleContent, sportsRedesign: Boolean = false, articleViewConfig: ArticleViewConfig?){
     when(content.articleType) {
         ArticleType.STORY -> {
             // The sports image is used only when sportsRedesign is on and sportsImage is
             // non-null; otherwise the regular image is used, even in redesign mode. Within the
             // chosen image a non-blank url wins over fallbackUrl, e.g. url "" with fallbackUrl
             // "b.jpg" yields "b.jpg".
             val contentUrl : String? = if (sportsRedesign && content.sportsImage != null) {
                 if(!content.sportsImage.url.isNullOrBlank()) {
                     content.sportsImage?.url
                 } else {
                     content.sportsImage?.fallbackUrl ?: ""
                 }
             } else {
                 if(!content.image?.url.isNullOrBlank()) {
                     content.image?.url
                 } else {
                     content.image?.fallbackUrl ?: ""
                 }
             }
             // A null or blank result, such as a missing image with no fallback, renders neither
             // the image nor the caption.
             if (!contentUrl.isNullOrBlank()) {
                 val context = LocalContext.current

                 // Only the first value of the returned pair is used below, as the image width in
                 // dp.
                 val windowDetails = d.h(context, true)
                 val width = windowDetails.first
                 val height = windowDetails.second
                 Column(verticalArrangement = Arrangement.Top) {
                     if(sportsRedesign) {
                         // Redesign layout: a square box, with the image given equal width and
                         // height and scaled to fill that height.
                         Box(modifier = Modifier.aspectRatio(1f).fillMaxWidth()) {
                             AsyncImage(
                                 model = contentUrl,
                                 contentDescription = "Hero Image",
                                 modifier = Modifier.width(width.dp).height(width.dp).clickable { openImageLightbox(content, articleViewConfig, context) },
                                 contentScale = ContentScale.FillHeight
                             )
                         }
                     } else {
                         // The standard layout sets only the width, so the image height follows
                         // from the image's scaled aspect ratio.
                         AsyncImage(
                             model = contentUrl,
                             contentDescription = "Hero Image",
                             modifier = Modifier.width(width.dp).clickable { openImageLightbox(content, articleViewConfig, context) },
                             contentScale = ContentScale.FillWidth
                         )
                     }

                     ArticleComposeCaptionView(content, articleViewConfig?.config)
                 }
             }
         }
         else -> {
            // only stories show a hero image
         }
     }
}

/**
 * Launches the lightbox only when a config is present and lightboxEnabled is set; otherwise a tap
 * does nothing. The image list comes from the config, not from the tapped content.
 */
fun openImageLightbox(content: ArticleContent, articleViewConfig: ArticleViewConfig?, context: Context) {
    if (articleViewConfig != null && articleViewConfig.config.lightboxEnabled) {
        ImageLightboxActivity.Launcher.launch(
            context,
            content.title,
            0,
            articleViewConfig.images,
            "image",
            content.webUrl,
            true
        )
    }
}
