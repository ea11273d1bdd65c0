/*
 * Holds the home screen state as StateFlows: whether the market is shown, the banner list and the
 * carousel position, plus two paged lists that load from the collection repository. Each refresh
 * cancels the job it replaces, so only the newest request publishes. A successful banner load
 * schedules one delayed carousel step, and position updates wrap back to the first banner.
 */
package cn.drabetor.zone.ui.page.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.app.AdResponse
import cn.drabetor.zone.core.data.response.collection.PreSaleCalendarResponse
import cn.drabetor.zone.core.data.response.collection.ProductResponse
import cn.drabetor.zone.core.repository.AppRepository
import cn.drabetor.zone.core.repository.CollectionRepository

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel : ViewModel() {
    private var _incrementJob: Job? = null
    private var _refreshJob: Job? = null
    private var _refreshMarketJob: Job? = null
    /**
     * Callbacks from every refreshMarketVisible call since the last delivered result, composed in
     * call order.
     */
    private var _marketListeners: (StateData<Boolean>) -> Unit = {}

    private val _isMarketVisible = MutableStateFlow(false)
    val isMarketVisible: StateFlow<Boolean> = _isMarketVisible.asStateFlow()

    private val _banners = MutableStateFlow<StateData<List<AdResponse>>>(StateData.None)
    val banners: StateFlow<StateData<List<AdResponse>>> = _banners.asStateFlow()

    private val _bannerPosition = MutableStateFlow(0)
    val bannerPosition: StateFlow<Int> = _bannerPosition.asStateFlow()

    /**
     * Each requested page is fetched from the repository within viewModelScope.
     */
    val collections = object : Pagination<ProductResponse>(viewModelScope) {
        override suspend fun load(
            pageNumber: Int,
            pageSize: Int
        ): StateData<Page<ProductResponse>> {
            return CollectionRepository.listCollection(
                pageNumber = pageNumber,
                pageSize = pageSize
            )
        }
    }

    val preSaleCalendar = object : Pagination<PreSaleCalendarResponse>(viewModelScope) {
        override suspend fun load(pageNumber: Int, pageSize: Int): StateData<Page<PreSaleCalendarResponse>> =
            CollectionRepository.listPreSaleCalendarResponse(pageNumber = pageNumber, pageSize = pageSize)
    }

    init {
        // Fetches market visibility once at creation, with no listener.
        refreshMarketVisible()
    }

    private fun getBannerSize(): Int {
        // Zero while banners are None, loading or failed, so any position then wraps to 0.
        return (banners.value as? StateData.Success)?.data?.size ?: 0
    }

    fun refreshMarketVisible(listener: (StateData<Boolean>) -> Unit = {}) {
        // Only the latest request may publish its result; a slower earlier one is cancelled so it
        // cannot overwrite a newer value. Its listener waits for the latest result instead (a
        // market tap's loading popup would otherwise never close).
        _refreshMarketJob?.cancel()
        val waiting = _marketListeners
        _marketListeners = { waiting(it); listener(it) }
        _refreshMarketJob = viewModelScope.launch(Dispatchers.IO) {
            val data = AppRepository.isMarketVisible()
            if (data is StateData.Success) {
                // A failure keeps the previous value, and a null result counts as hidden.
                _isMarketVisible.value = data.data == true
            }
            withContext(Dispatchers.Main) {
                // Takes the chain and clears it before calling, so each listener fires once and
                // later calls start a new chain.
                _marketListeners.also { _marketListeners = {} }(data)
            }
        }
    }

    fun refreshBanners() {
        _refreshJob?.cancel()
        _refreshJob = viewModelScope.launch(Dispatchers.IO) {
            // Loading is published before the fetch, replacing any list shown so far.
            _banners.value = StateData.loading()
            val data = AppRepository.listBanners()
            if (data is StateData.Success) {
                // The step runs only after its delay, by which time the new list has normally been
                // published for the wrap check.
                incrementBannerPosition()
            }
            _banners.value = data

            // Fetched after every banner load, whether or not it succeeded.
            AppRepository.getSplashAdFromNetwork()
        }
    }

    /**
     * The lock makes cancel-and-replace of the timer atomic when the IO refresh and the UI call at
     * once.
     */
    @Synchronized
    fun incrementBannerPosition(delay: Duration = 5.seconds) {
        _incrementJob?.cancel()
        _incrementJob = viewModelScope.launch(Dispatchers.IO) {
            delay(delay)
            // Passes autoIncrement = false, so this step schedules no further one; the countdown
            // restarts only through a default updateBannerPosition call.
            updateBannerPosition(bannerPosition.value + 1, autoIncrement = false)
        }
    }

    /**
     * With 3 banners, pos 3 becomes 0 and pos 2 stays 2; with the default flag the 5 s countdown
     * restarts from here.
     */
    fun updateBannerPosition(pos: Int, autoIncrement: Boolean = true) {
        // Wrap back to the first banner once past the end
        _bannerPosition.update { if (pos >= getBannerSize()) 0 else pos }
        if (autoIncrement) {
            incrementBannerPosition()
        }
    }
}
