/*
 * Lets the banner show any path Glide accepts by passing the context, path and target view
 * straight to Glide.
 */
package com.taotao.kuoyue.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/**
 * Loads the banner's images with Glide.
 */
class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        Glide.with(context).load(path).into(imageView)
    }
}
