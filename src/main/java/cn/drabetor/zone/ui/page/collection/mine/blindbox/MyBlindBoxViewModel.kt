/*
 * Holds a blind box's details and its unboxing result as observable state for a screen, loading
 * both through CollectionRepository on the IO dispatcher. Callers set blindBoxId first, since each
 * request reads it when it starts. Unboxing is tracked as a single job, so a new unbox request or
 * a cancel stops the earlier one.
 */
package cn.drabetor.zone.ui.page.collection.mine.blindbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.collection.BlindBoxResponse
import cn.drabetor.zone.core.data.response.collection.BlindBoxUnboxingResponse
import cn.drabetor.zone.core.repository.CollectionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MyBlindBoxViewModel : ViewModel() {

    /**
     * 盲盒收藏品ID
     */
    var blindBoxId: Long = 0L

    /**
     * 盲盒详情
     */
    private val _blindBox = MutableStateFlow<StateData<BlindBoxResponse>>(StateData.None)
    val blindBox: StateFlow<StateData<BlindBoxResponse>> = _blindBox.asStateFlow()

    /**
     * 开盒详情
     */
    private val _unboxInfo = MutableStateFlow<StateData<BlindBoxUnboxingResponse>>(StateData.None)
    val unboxInfo: StateFlow<StateData<BlindBoxUnboxingResponse>> = _unboxInfo.asStateFlow()

    /**
     * The running unboxing coroutine, kept so unboxOne, unboxAll and cancelUnboxing can cancel it
     * before replacing it.
     */
    private var unboxingJob: Job? = null

    /**
     * 获取盲盒详情
     */
    fun queryBlindBox() {
        // This job is not tracked, so repeated calls run side by side and whichever finishes last
        // sets blindBox.
        viewModelScope.launch(Dispatchers.IO) {
            // Loading is posted before the request so observers can show progress until the
            // repository result replaces it.
            _blindBox.value = StateData.loading()
            val result = CollectionRepository.getBlindBoxById(blindBoxId)
            _blindBox.value = result
        }
    }

    /**
     * 开盒（一次开一个）
     */
    fun unboxOne() {
        // Cancelling first keeps an older single or all unbox request from competing with this one
        // for unboxInfo.
        unboxingJob?.cancel()
        unboxingJob = viewModelScope.launch(Dispatchers.IO) {
            _unboxInfo.value = StateData.loading()
            val result = CollectionRepository.unboxingOneBlindBox(blindBoxId)
            _unboxInfo.value = result
        }
    }

    /**
     * 开盒（一次开完）
     */
    fun unboxAll() {
        unboxingJob?.cancel()
        unboxingJob = viewModelScope.launch(Dispatchers.IO) {
            _unboxInfo.value = StateData.loading()
            val result = CollectionRepository.unboxingAllBlindBox(blindBoxId)
            _unboxInfo.value = result
        }
    }

    /**
     * 取消开盒
     */
    fun cancelUnboxing() {
        unboxingJob?.cancel()
        // Resetting to None rather than leaving loading tells observers that no unboxing is
        // pending.
        _unboxInfo.value = StateData.None
    }
}
