/*
 * Loads any model into an ImageView using Glide's request builder, and reports success or failure
 * through two callbacks that default to doing nothing. The builder is created from the context,
 * optionally given a circle-crop transform, then given the crossfade, priority, placeholder, error
 * drawable, disk caching and a listener before `into` starts the request. The listener only
 * forwards the outcome to the callbacks and leaves the display to Glide.
 */
package com.talvinia.framework.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import jp.wasabeef.glide.transformations.CropCircleTransformation
import kotlin.jvm.JvmOverloads

object ImageLoaderKotlin {

    @JvmOverloads
    fun <T> load(
        context: Context? = null,
        imageView: ImageView,
        model: T,
        defaultImage: Drawable? = null,
        errorImage: Drawable? = null,
        isCropCircle: Boolean = false,
        successCallback: ()-> Unit = {},
        failCallback: ()-> Unit = {}
    ) {
        // A null context turns the call into a no-op, so no request starts and neither callback
        // runs.
        context ?: return
        val drawableRequestBuilder = Glide.with(context).load(model)

        if (isCropCircle) {
            // The circle crop draws on Glide's shared bitmap pool, so the cropped bitmaps can
            // reuse recycled memory.
            drawableRequestBuilder.bitmapTransform(CropCircleTransformation(Glide.get(context).bitmapPool))
        }
        drawableRequestBuilder
            .crossFade()
            .priority(Priority.NORMAL)
            .fallback(null)
            .placeholder(defaultImage)
            .error(errorImage)
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .listener(object : RequestListener<T, GlideDrawable> {
                override fun onResourceReady(
                    resource: GlideDrawable?,
                    model: T,
                    target: Target<GlideDrawable>?,
                    isFromMemoryCache: Boolean,
                    isFirstResource: Boolean
                ): Boolean {

                    successCallback.invoke()
                    // Returning false lets Glide go on to set the loaded drawable on the ImageView
                    // itself.
                    return false
                }

                override fun onException(
                    e: Exception?,
                    model: T,
                    target: Target<GlideDrawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    failCallback.invoke()
                    // Returning false lets Glide show the error drawable after the failure
                    // callback runs.
                    return false
                }

            })
            .into(imageView)
    }
}
