// Replacement for Kolley's Image loader: the app only calls init, and loads its images with Glide.
package com.ohmerhe.kolley.image

import android.content.Context

object Image {
    fun init(context: Context) {}
}
