/*
 * Builds a Glide model from the source, blocks on a Glide request on the IO dispatcher, and tints
 * and wraps the result; failures in that request or the tint become ImageLoadFailed.
 */
package expo.modules.image

import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.Glide
import expo.modules.image.records.ImageLoadOptions
import expo.modules.image.records.SourceMap
import expo.modules.kotlin.exception.Exceptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the drawable for a SourceMap off the main thread and wraps it in an Image.
internal class ImageLoadTask(
  val appContext: expo.modules.kotlin.b,
  val source: SourceMap,
  val options: ImageLoadOptions
) {
  suspend fun load(): Image {
    // A null context throws ReactContextLost outside the try, so it stays unwrapped.
    val context = appContext.b.f() ?: throw Exceptions.ReactContextLost()
    val glideModelProvider = source.createGlideModelProvider(context)
    val glideModel = glideModelProvider?.a()

    return try {
      val drawable = withContext(Dispatchers.IO) {
        Glide.with(context).asDrawable().load(glideModel).submit().get()!!
      }
      // Only BitmapDrawable results are tinted.
      options.tintColor?.let { (drawable as? BitmapDrawable)?.setTint(it) }
      Image(drawable)
    } catch (e: Exception) {
      throw ImageLoadFailed(e)
    }
  }
}
