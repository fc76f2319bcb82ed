package news.app.core.stream.ui.view

import com.bumptech.glide.load.resource.bitmap.CenterCrop

/** Shapes a card's cover image: scaled to fill the cover and cropped to it. */
object CoverImageTransformation : CenterCrop()
