/*
 * Loads an image URL into an ImageView through Glide, showing an error drawable when the load
 * fails.
 */
@file:JvmName("PostPhotoViewKt")

package cn.drabetor.zone.ui.page.community.widget

import android.widget.ImageView

import cn.drabetor.zone.ui.R

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

internal fun ImageView.loadFromUrl(url: Any?) {
    Glide.with(this)
        .load(url)
        .error(R.drawable.common_photo_error_img)
        .apply(defaultOption)
        .into(this)
}

/**
 * Options shared by every load, which disallow hardware bitmaps.
 */
private val defaultOption: RequestOptions = RequestOptions()
    .disallowHardwareConfig()
