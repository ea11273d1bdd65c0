/*
 * Lets the user pick images, uploads each one, and inserts every uploaded URL into the post editor
 * while a loading popup shows combined progress. When shown, it compares the editor's current
 * image count with a cap. If there is room, it opens a multi-picker limited to that room;
 * otherwise it closes and shows a confirm dialog instead. Each upload runs in its own IO coroutine
 * and writes to one shared progress array, and the popup dismisses itself after all of them end.
 */
package cn.drabetor.zone.ui.page.community.post.publish.editor.popup

import android.content.Context
import androidx.lifecycle.lifecycleScope
import cn.drabetor.common.thirdparty.takeMultiplePicture
import cn.drabetor.zone.core.data.request.user.UploadType
import cn.drabetor.zone.core.data.response.user.UploadFileState
import cn.drabetor.zone.core.repository.UserRepository
import cn.drabetor.zone.ui.common.popup.LoadingPopup
import cn.drabetor.zone.ui.common.popup.TextConfirmPopup
import cn.drabetor.zone.ui.page.community.post.publish.editor.widgets.IEditor
import cn.drabetor.zone.ui.page.community.post.publish.editor.widgets.imagesCount
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

class InsertImagePopup(
    ctx: Context,
    private val editor: IEditor,
) : LoadingPopup(ctx) {

    override fun onShow() {
        super.onShow()
        // Room left under the cap: with 18 images already present, imagesLeft is 20 - 18 = 2, so
        // the picker allows at most 2.
        val imagesLeft = MAX_IMAGES - editor.currentContent.value.imagesCount
        if (imagesLeft > 0) {
            takeMultiplePicture(context, imagesLeft) { upload(it) }
        } else {
            // Closes this loading popup first, then shows the limit message in its place.
            dismissWith {
                TextConfirmPopup.show(
                    context,
                    text = "最多可插入 $MAX_IMAGES 长图片，请删除不需要的图片后再插入！",
                    onConfirmClick = { it.dismiss() },
                    onDismissClick = { it.dismiss() }
                )
            }
        }
    }

    private fun upload(
        images: List<String>,
    ) {
        // The block runs only while this popup's lifecycle is at least resumed.
        lifecycleScope.launchWhenResumed {
            val imagesCount = images.size
            // One slot per image; each child writes only its own index, and on the main thread, so
            // the sum reads settled values.
            val percents = DoubleArray(imagesCount)

            images.forEachIndexed { index, image ->
                launch(Dispatchers.IO) {
                    UserRepository.uploadFile(image, UploadType.Image).collectLatest {
                        when (it) {
                            UploadFileState.Preparing -> Unit
                            is UploadFileState.Progress -> {
                                withContext(Dispatchers.Main) {
                                    // Overall progress across all images, scaled by 100 for precision
                                    percents[index] = it.percent.toDouble()
                                    val progress = percents.sum()
                                    // With per-image values summing to 2.5, progress is 2.5, so the bar
                                    // reads 250 of imagesCount * 100.
                                    setProgress((progress * 100).toInt(), imagesCount * 100)
                                }
                            }
                            is UploadFileState.Success -> {
                                withContext(Dispatchers.Main) {
                                    editor.insertImage(it.url)
                                }
                                // Cancels only this image's coroutine to stop collecting its flow;
                                // sibling uploads keep running.
                                cancel()
                            }
                            is UploadFileState.Failure -> {
                                ToastUtils.showShort("图片上传失败！")
                                // One failed image ends only its own upload, so the others may
                                // still insert.
                                cancel()
                            }
                        }
                    }
                }
            }
            // Waits for every upload before closing, so closing the popup can't cancel them.
            coroutineContext.job.children.forEach { it.join() }
            // Reached after every child finishes, whether it succeeded or failed.
            dismiss()
        }
    }

    companion object {
        private const val MAX_IMAGES = 20

        fun create(
            ctx: Context,
            editor: IEditor,
        ) =
            InsertImagePopup(
                ctx = ctx,
                editor = editor,
            )
                .apply {
                    // Registers the popup with the XPopup builder; create returns it without
                    // showing it.
                    XPopup.Builder(context).asCustom(this)
                }
    }
}
