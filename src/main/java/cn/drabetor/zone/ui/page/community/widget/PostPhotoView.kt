/*
 * Shows a post's photos as a grid of image views. Assigning photos creates one ImageView per
 * non-blank URL. onMeasure then writes each child's rectangle into photoBounds, and onLayout
 * places the children at those rectangles. A single photo is sized from the width and height query
 * parameters in its URL, while several photos become equal squares in three columns, or two per
 * row when there are four. photos, photoBounds and the children stay index-aligned, and a mismatch
 * in count triggers a rebuild.
 */
package cn.drabetor.zone.ui.page.community.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView

import cn.drabetor.zone.ui.ext.setOnDebounceClickListener

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.util.SmartGlideImageLoader

import kotlin.math.roundToInt

class PostPhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr) {
    /**
     * One rectangle per child, filled in onMeasure and read in onLayout, at the same index as
     * photos.
     */
    private val photoBounds: MutableList<Rect> = mutableListOf()
    private var columnCount = 0
    private var rowCount = 0
    private var photoWidth = 0
    /** 图片和图片间隔 */
    private var photoSpace = SizeUtils.dp2px(10f)

    var photos: List<String> = emptyList()
        set(value) {
            // Blank URLs are dropped before the comparison, so assigning an equal list does not
            // rebuild the children.
            val currentPics = value.filter { it.isNotBlank() }
            if (field != currentPics) {
                field = currentPics
                createChildrenLayout()
            }
        }

    companion object {
        /**
         * One LayoutParams instance is shared by every child, and the real sizes come from the
         * measure specs and photoBounds.
         */
        private val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        private val picWidthInList by lazy { SizeUtils.dp2px(206f) }

        private val DefaultPicColor = ColorUtils.string2Int("#D8D8D8")

        /**
         * Divides the width query parameter by the height one, treating a missing or unparsable
         * value as 0. Both missing gives NaN and a ratio of 1, and a positive width over zero
         * height gives infinity, which is clamped to 4/3. For example, 800x600 gives 1.333, and
         * 300x1000 gives 0.3, which is clamped to 0.75.
         */
        private fun getImageRatio(url: String): Float {
            val uri = Uri.parse(url)
            val width = uri.getQueryParameter("width")?.toFloatOrNull() ?: 0f
            val height = uri.getQueryParameter("height")?.toFloatOrNull() ?: 0f
            val ratio = width / height
            return if (ratio.isNaN()) 1f else ratio.coerceIn(0.75f, 1.3333334f)
        }
    }

    /**
     * 宫格布局
     */
    private fun createChildrenLayout() {
        removeAllViewsInLayout()

        photoBounds.clear()

        // An empty list keeps the previous counts. Otherwise the rows round up, so 5 photos give
        // 5/3=1 plus 1, which is 2 rows.
        when {
            photos.isEmpty() -> {
            }
            photos.size == 1 -> {
                columnCount = 1
                rowCount = 1
            }
            photos.size == 4 -> {
                columnCount = 3
                rowCount = 2
            }
            else -> {
                columnCount = 3
                rowCount = photos.size / columnCount + if ((photos.size % columnCount) > 0) {
                    1
                } else {
                    0
                }
            }
        }
        // 叠加控件
        photos.forEach { _ ->
            photoBounds.add(Rect())
            val photoView = ImageView(context).apply {
                setBackgroundColor(DefaultPicColor)
                scaleType = ImageView.ScaleType.CENTER_CROP
                setOnDebounceClickListener { view ->
                    (view as? ImageView)?.let { imageView ->
                        val viewer = getImageViewer(imageView)
                        viewer.show()
                    }
                }
            }
            // Children are added without a layout pass each, and a single requestLayout follows
            // once all are added.
            addViewInLayout(photoView, -1, lp, true)
        }
        requestLayout()

        invalidate()

        // Runs after the children exist, because loadPhotos pairs each child with the photo at the
        // same index.
        loadPhotos()
    }

    /** 测量控件 */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {


        val realWidth: Int
        val realHeight: Int
        var childWidthMeasureSpec = 0
        var childHeightMeasureSpec = 0

        when {
            childCount == 0 -> {
                setMeasuredDimension(0, 0)
                return
            }
            childCount != photos.size -> {
                createChildrenLayout()
                return
            }
            columnCount == 1 -> {
                val imageRatio = getImageRatio(photos.first())
                // Uses the available width capped at 206dp, with the height following the ratio.
                // For example, 600px at ratio 0.75 gives 800px.
                realWidth = MeasureSpec.getSize(widthMeasureSpec).coerceAtMost(picWidthInList)

                realHeight = (realWidth.toFloat() / imageRatio).roundToInt()
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(realWidth, MeasureSpec.EXACTLY)
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY)
                photoBounds.first().set(0, 0, realWidth, realHeight)
            }
            else -> {
                // 多列布局
                val hSpace = photoSpace * (columnCount - 1)
                val vSpace = if (rowCount > 1) {
                    photoSpace * (rowCount - 1)
                } else {
                    0
                }
                realWidth = MeasureSpec.getSize(widthMeasureSpec)
                // Three squares share the width left after two gaps. With width 1000 and space 30
                // that is (1000-60)/3 = 313, and two rows then need 2*313+30 = 656.
                photoWidth = (realWidth - hSpace) / columnCount
                realHeight = vSpace + (rowCount * photoWidth)

                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(photoWidth, MeasureSpec.EXACTLY)
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(photoWidth, MeasureSpec.EXACTLY)
                var lastLeft = 0
                var lastBottom = 0
                val realColumnCount: Int
                if (photos.size == 4) {
                    // 4张图特殊处理，每行两张
                    realColumnCount = 1
                } else {
                    realColumnCount = columnCount - 1
                }
                repeat(childCount) { index ->
                    val rect = photoBounds[index]
                    rect.set(lastLeft, lastBottom, lastLeft + photoWidth, lastBottom + photoWidth)
                    lastLeft += photoWidth + photoSpace
                    // Moves to the next row after the index whose remainder equals
                    // realColumnCount. For 4 photos only index 1 qualifies, so photos 0 and 1 form
                    // row one and photos 2 and 3 form row two. Otherwise the wrap comes after
                    // indices 2, 5, 8 and so on.
                    if (index % columnCount == realColumnCount) {
                        lastBottom += photoWidth + photoSpace
                        lastLeft = 0
                    }
                }
            }
        }

        // Every child gets the same exact spec, so all grid photos share one size.
        measureChildren(childWidthMeasureSpec, childHeightMeasureSpec)
        setMeasuredDimension(realWidth, realHeight)
    }

    /** 布局控件 */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        when {
            // A count mismatch rebuilds the children instead of reading photoBounds out of range.
            childCount != photoBounds.size -> createChildrenLayout()
            else -> repeat(childCount) { index ->
                val view = getChildAt(index)
                val bound = photoBounds[index]
                view.layout(bound.left, bound.top, bound.right, bound.bottom)
            }
        }
    }

    /** 加载图片 */
    private fun loadPhotos() {
        if (childCount != photos.size) {
            createChildrenLayout()
            return
        }
        repeat(childCount) { index ->
            getChildAt(index).let {
                if (it is ImageView) {
                    it.loadFromUrl(photos[index])
                }
            }
        }
    }

    private fun getImageViewer(imageView: ImageView): ImageViewerPopupView {
        val currentIndex = indexOfChild(imageView)
        val viewer = ImageViewerPopupView(imageView.context)
        viewer.setSrcView(imageView, currentIndex)
        viewer.setImageUrls(photos)
        viewer.setBgColor(Color.parseColor("#FF161616"))
        viewer.isShowSaveButton(false)
        viewer.setXPopupImageLoader(SmartGlideImageLoader())
        // The viewer opens at the tapped child's index and pages through every photo. This
        // listener hands it the child at the shown position as its source view.
        viewer.setSrcViewUpdateListener { popupView, position ->
            getChildAt(position)?.let {
                if (it is ImageView) {
                    popupView.updateSrcView(it)
                }
            }
        }
        XPopup.Builder(viewer.context).asCustom(viewer)
        return viewer
    }
}
