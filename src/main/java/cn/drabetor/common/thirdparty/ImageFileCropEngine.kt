package cn.drabetor.common.thirdparty

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.Crop
import com.luck.picture.lib.engine.CropFileEngine

/**
 * PictureSelector 的裁剪引擎：按 [cropAspectRatio]（宽 / 高）居中裁剪，结果交回选择器
 */
class ImageFileCropEngine(private val cropAspectRatio: Float) : CropFileEngine {
    override fun onStartCrop(
        fragment: Fragment,
        srcUri: Uri,
        destinationUri: Uri,
        dataSource: ArrayList<String>?,
        requestCode: Int
    ) {
        val resolver = fragment.requireContext().contentResolver
        val source = resolver.openInputStream(srcUri).use { BitmapFactory.decodeStream(it) }
        val width = minOf(source.width, (source.height * cropAspectRatio).toInt())
        val height = minOf(source.height, (source.width / cropAspectRatio).toInt())
        val cropped = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
        resolver.openOutputStream(destinationUri).use { cropped.compress(Bitmap.CompressFormat.JPEG, 100, it!!) }
        fragment.onActivityResult(
            requestCode, Activity.RESULT_OK, Intent()
                .putExtra(MediaStore.EXTRA_OUTPUT, destinationUri)
                .putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, width)
                .putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, height)
                .putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, cropAspectRatio)
        )
    }
}
