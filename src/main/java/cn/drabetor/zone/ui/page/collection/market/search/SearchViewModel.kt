/*
 * Keeps the search state in one StateFlow: the current keyword, the hot keywords from
 * CollectionRepository and the history keywords from MarketHistory. Creating the model starts both
 * loads. Every change goes through update with copy, so each writer replaces only its own field.
 */
package cn.drabetor.zone.ui.page.collection.market.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.data.getDataOrNull
import cn.drabetor.zone.core.repository.CollectionRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SearchViewModel : ViewModel() {
    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    init {
        refreshHotKeywords()
        refreshHistoryKeywords()
    }

    fun updateKeyword(keyword: String) {
        _state.update {
            it.copy(keyword = keyword)
        }
    }

    fun refreshHotKeywords() {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher. A result with no data skips the update and leaves the
            // previous hot keywords in place.
            CollectionRepository.listMarketHotKeywords()
                .getDataOrNull()
                ?.let { data ->
                    _state.update { it.copy(hotKeywords = data) }
                }
        }
    }

    fun refreshHistoryKeywords() {
        _state.update {
            it.copy(historyKeywords = MarketHistory.get())
        }
    }

    fun addHistoryKeyword(keyword: String) {
        // Writes to MarketHistory first and then reads it back, so the state shows whatever the
        // store actually holds after the add.
        MarketHistory.add(keyword)
        refreshHistoryKeywords()
    }

    fun clearHistoryKeywords() {
        MarketHistory.clear()
        refreshHistoryKeywords()
    }

    data class State(
        val keyword: String = "",
        val hotKeywords: List<String> = emptyList(),
        val historyKeywords: List<String> = emptyList(),
    )
}
