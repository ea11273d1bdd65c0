/*
 * Loads one collection's blockchain info into observable state: set collectionId, then call
 * refreshBlockchainInfo, which publishes loading and then the repository's result through info.
 */
package cn.drabetor.zone.ui.page.collection.mine.blockchain

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.collection.CollectionBlockchainInfoResponse
import cn.drabetor.zone.core.repository.CollectionRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class BlockchainInfoViewModel : ViewModel() {
    private val _info : MutableStateFlow<StateData<CollectionBlockchainInfoResponse?>> = MutableStateFlow(StateData.None)
    val info : StateFlow<StateData<CollectionBlockchainInfoResponse?>> = _info

    /**
     * Read when the coroutine runs, so set it before calling refreshBlockchainInfo.
     */
    var collectionId: Long = 0

    fun refreshBlockchainInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            // Loading is published first, so observers see it until the repository's StateData
            // replaces it.
            _info.value = StateData.loading()
            _info.value = CollectionRepository.getCollectionBlockchainInfo(collectionId)
        }
    }
}
