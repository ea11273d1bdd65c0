/*
 * Reads a local video's width and height from its metadata into a two-element array, width first.
 * A missing file or an absent or non-numeric value gives 0, and errors from setDataSource
 * propagate after the retriever is released.
 */
package cn.drabetor.common.core.util

import android.media.MediaMetadataRetriever
import java.io.File

object VideoUtils {

    fun getLocalVideoSize(file: File): IntArray {
        val size = intArrayOf(0, 0)

        if (file.exists()) {
            // The retriever is released here after use.
            MediaMetadataRetriever().let {
                try {
                    it.setDataSource(file.path)

                    val width = it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    size[0] = width?.toIntOrNull() ?: 0

                    val height = it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    size[1] = height?.toIntOrNull() ?: 0
                } finally {
                    it.release()
                }
            }
        }

        return size
    }
}
