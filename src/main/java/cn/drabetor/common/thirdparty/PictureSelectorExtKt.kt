/*
 * Opens the PictureSelector gallery for image picking. Every picker here loads images only, hides
 * the camera button, allows GIFs, uses the Coil image engine and the compress engine, and copies
 * each chosen file into the app sandbox through SandboxTransformUtils before passing it back.
 * Results arrive in an OnResultCallbackListener and are handed to the caller's lambdas as
 * availablePath strings. takeAvatar is takeSinglePicture with a 1:1 crop. takeDaoPicture has its
 * own builder: single selection with a 1:1 crop, original-image control off, and cancellation
 * ignored.
 */
package cn.drabetor.common.thirdparty

import android.content.Context

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.SandboxTransformUtils

/**
 * 打开相册获取单张图片
 * @param context Context
 * @param isCropEnable Boolean 是否需要裁剪
 * @param cropAspectRatio Float 若需要裁剪，裁剪比例
 * @param onCancel Function0<Unit> 取消后执行的操作
 * @param onSuccess Function1<String, Unit> 拿到图片的路径后执行的操作
 */
fun takeSinglePicture(
    context: Context,
    isCropEnable: Boolean,
    cropAspectRatio: Float,
    onCancel: () -> Unit = {},
    onSuccess: (String) -> Unit
) {
    // When isCropEnable is false, the crop engine is null and cropAspectRatio is not used.
    PictureSelector.create(context)
        .openGallery(SelectMimeType.ofImage()) // 只加载图片
        .isDisplayCamera(false) // 是否允许开启相机按钮
        .isGif(true) //  是否允许选择 gif 格式图片
        .isOriginalControl(true) //  启用原始图功能
        .setImageEngine(CoilEngine())
        .setCropEngine(if (isCropEnable) ImageFileCropEngine(cropAspectRatio) else null)
        .setCompressEngine(ImageFileCompressEngine()) // 图片压缩
        .setRecyclerAnimationMode(1) // 列表动画效果
        .setSelectionMode(1) // 单选多选模式：单选
        .setSandboxFileEngine { context, srcPath, mineType, call ->
            call?.onCallback(
                srcPath,
                SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType)
            )
        }
        .forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                // Only the first item is used. If the result is null or empty, or that item's path
                // is null, neither onSuccess nor onCancel is called.
                result?.firstOrNull()?.availablePath?.let {
                    onSuccess.invoke(it)
                }
            }

            override fun onCancel() {
                onCancel.invoke()
            }
        })
}

/**
 * 打开相册获取多张图片
 * @param context Context
 * @param maxNumber Int? 最大选择张数
 * @param onCancel Function0<Unit> 取消后执行的操作
 * @param onSuccess Function1<List<String>, Unit> 拿到图片的路径后执行的操作
 */
fun takeMultiplePicture(
    context: Context,
    maxNumber: Int? = null,
    onCancel: () -> Unit = {},
    onSuccess: (List<String>) -> Unit
) {
    PictureSelector.create(context)
        .openGallery(SelectMimeType.ofImage()) // 只加载图片
        .isDisplayCamera(false) // 是否允许开启相机按钮
        .isGif(true) //  是否允许选择 gif 格式图片
        .apply {
            // If maxNumber is null, setMaxSelectNum is never called and the picker keeps its own
            // limit.
            maxNumber?.let {
                setMaxSelectNum(it) // 最大选择张数
            }
        }
        .isOriginalControl(true) //  启用原始图功能
        .setImageEngine(CoilEngine())
        .setCompressEngine(ImageFileCompressEngine()) // 图片压缩
        .setRecyclerAnimationMode(1) // 列表动画效果
        .setSelectionMode(2) // 单选多选模式：多选
        .isDirectReturnSingle(true)
        .setSandboxFileEngine { context, srcPath, mineType, call ->
            call?.onCallback(
                srcPath,
                SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType)
            )
        }
        .forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                // A null result becomes an empty list and null entries are dropped, so onSuccess
                // always gets a list, possibly an empty one.
                onSuccess(result.orEmpty().filterNotNull().map { it.availablePath })
            }

            override fun onCancel() {
                onCancel.invoke()
            }
        })
}

/**
 * 打开相册获取头像
 * @receiver Context
 */
fun Context.takeAvatar(callback: (String) -> Unit) {
    // An aspect ratio of 1f gives a square crop. onCancel keeps its empty default, so cancelling
    // does nothing.
    takeSinglePicture(this, isCropEnable = true, cropAspectRatio = 1f, onSuccess = callback)
}

/**
 * 打开相册获取道盒正方形图片
 * @receiver Context
 */
fun Context.takeDaoPicture(onSuccess: (String) -> Unit) {
    // This builds its own picker instead of calling takeSinglePicture, because it also turns off
    // original-image control and returns a single pick directly.
    PictureSelector.create(this)
        .openGallery(SelectMimeType.ofImage()) // 只加载图片
        .isDisplayCamera(false) // 是否允许开启相机按钮
        .isGif(true) //  是否允许选择 gif 格式图片
        .isOriginalControl(false) //  启用原始图功能
        .isDirectReturnSingle(true)
        .setImageEngine(CoilEngine())
        .setCropEngine(ImageFileCropEngine(1f))
        .setCompressEngine(ImageFileCompressEngine()) // 图片压缩
        .setRecyclerAnimationMode(1) // 列表动画效果
        .setSelectionMode(1) // 单选多选模式：单选
        .setSkipCropMimeType()
        .setSandboxFileEngine { context, srcPath, mineType, call ->
            call?.onCallback(
                srcPath,
                SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType)
            )
        }
        .forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                // As in takeSinglePicture, onSuccess is called only when the first item has a
                // non-null path.
                result?.firstOrNull()?.availablePath?.let {
                    onSuccess.invoke(it)
                }
            }

            // Cancelling tells the caller nothing, because this function takes no cancel callback.
            override fun onCancel() {
                // NOOP
            }
        })
}
