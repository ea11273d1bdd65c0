/*
 * Loads one collection item's detail for a screen and, when the item has a text watermark, also
 * fetches that watermark's style into a separate flow. refreshCollectionDetail reads collectionId,
 * so set it first; it publishes loading, clears the watermark, then publishes the repository
 * result. The watermark request runs in its own coroutine, so it may finish before or after the
 * detail is published.
 */
package cn.drabetor.zone.ui.page.collection.mine.collection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.collection.MyCollectionDetailResponse
import cn.drabetor.zone.core.repository.CollectionRepository
import cn.drabetor.zone.ui.page.collection.components.TextWatermark
import com.blankj.utilcode.util.ColorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MyCollectionDetailViewModel : ViewModel() {

    var collectionId: Long = 0

    private val _collection =
        MutableStateFlow<StateData<MyCollectionDetailResponse>>(StateData.None)
    val collection: StateFlow<StateData<MyCollectionDetailResponse>> = _collection

    private val _textWatermark = MutableStateFlow<TextWatermark?>(null)
    val textWatermark = _textWatermark.asStateFlow()

    fun refreshCollectionDetail() {
        viewModelScope.launch(Dispatchers.IO) {
            _collection.value = StateData.loading()
            // Cleared so a watermark from an earlier load never shows over a new or failed one.
            _textWatermark.value = null
            val response = CollectionRepository.getMyCollectionDetailById(collectionId)
            if (response is StateData.Success) {
                response.data?.let {
                    if (it.hasTextWatermark) {
                        // The item's collectCode becomes the watermark text; this is launched, not
                        // awaited.
                        refreshTextWatermarkInfo(it.nftId,it.collectCode)
                    }
                }
            }
            _collection.value = response
        }
    }

    private fun refreshTextWatermarkInfo(nftId: Long,text:String) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = CollectionRepository.getMyCollectionTextWatermarkParams(nftId)
            if (response is StateData.Success) {
                response.data?.let {
                    // Only a successful response with data sets the watermark; otherwise it stays
                    // null. fontColor is a string turned into an int color by
                    // ColorUtils.string2Int.
                    _textWatermark.value = TextWatermark(
                        text = text,
                        textSize = it.fontSize,
                        textColor = ColorUtils.string2Int(it.fontColor),
                        x = it.fontPositionX,
                        y = it.fontPositionY
                    )
                }
            }
        }
    }


}
