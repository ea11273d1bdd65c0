/*
 * Binds each ad record to a banner row: the row's ImageView gets a saturation color filter chosen
 * from the global grayscale flag, and then Coil loads the ad's image URL into it asynchronously,
 * crossfading it in and showing an error drawable if the load fails.
 */
package cn.drabetor.zone.ui.page.home.adapter

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.data.response.app.AdResponse
import cn.drabetor.zone.ui.R
import coil.Coil
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BannerAdapter(data: MutableList<AdResponse>? = null) :
    BaseQuickAdapter<AdResponse, BaseViewHolder>(R.layout.main_home_banner_item, data) {

    override fun convert(holder: BaseViewHolder, item: AdResponse) {
        holder.getView<ImageView>(R.id.image_view)
            .apply {
                // Desaturate the banner completely while grayscale mode is on
                colorFilter = ColorMatrixColorFilter(ColorMatrix().apply {
                    // Saturation 0 gives a gray image and 1 leaves colors unchanged; the flag is
                    // read at bind time, so rows already on screen keep their old filter until
                    // they are bound again.
                    setSaturation(if (ZoneConst.isGrayscaleMode) 0f else 1f)
                })
            }
            .let { view ->
                val imageLoader = Coil.imageLoader(view.context)
                val builder = ImageRequest.Builder(view.context).data(item.advertUrl).target(view).apply {
                    error(R.drawable.common_photo_error_img)
                    crossfade(true)
                }
                imageLoader.enqueue(builder.build())
            }
    }
}
