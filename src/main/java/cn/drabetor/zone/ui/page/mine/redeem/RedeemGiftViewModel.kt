/*
 * Holds the redeem-gift result as a StateFlow of StateData; redeem moves it from None through
 * Loading to the repository's result, and cancelRedeem stops the request and sets it back to None.
 */
package cn.drabetor.zone.ui.page.mine.redeem

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.collection.RedeemGiftResponse
import cn.drabetor.zone.core.repository.CollectionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RedeemGiftViewModel : ViewModel() {

    private var _redeemJob: Job? = null

    /**
     * Starts at None, and redeemGift exposes it read-only, so only redeem and cancelRedeem can
     * change it.
     */
    private val _redeemGift = MutableStateFlow<StateData<RedeemGiftResponse>>(StateData.None)
    val redeemGift = _redeemGift.asStateFlow()

    /**
     * Each call cancels the earlier _redeemJob before replacing it, so only the latest redeem
     * can update the state, and cancelRedeem stops it.
     */
    fun redeem(code: String) {
        _redeemJob?.cancel()
        // The job runs on Dispatchers.IO within viewModelScope, so it is also cancelled when the
        // ViewModel is cleared.
        _redeemJob = viewModelScope.launch(Dispatchers.IO) {
            _redeemGift.update { StateData.Loading }
            _redeemGift.update { CollectionRepository.redeemGift(code) }
        }
    }

    fun cancelRedeem() {
        _redeemJob?.cancel()
        // Resetting to None here also wipes an earlier Success or error result.
        _redeemGift.update { StateData.None }
    }
}
