/*
 * Holds one series' detail as a StateFlow: refreshSeries first publishes a loading state, then
 * replaces it with the repository result for seriesId on the IO dispatcher.
 */
package cn.drabetor.zone.ui.page.collection.series

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.collection.SeriesDetailResponse
import cn.drabetor.zone.core.repository.CollectionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SeriesViewModel : ViewModel() {
    /**
     * Must be set before refreshSeries is called, or the default 0 is sent as it is.
     */
    var seriesId: Long = 0

    /**
     * Starts at StateData.None until the first refresh.
     */
    private val _series = MutableStateFlow<StateData<SeriesDetailResponse>>(StateData.None)
    val series: StateFlow<StateData<SeriesDetailResponse>> = _series.asStateFlow()

    fun refreshSeries() {
        viewModelScope.launch(Dispatchers.IO) {
            _series.update {
                StateData.loading()
            }
            _series.update {
                CollectionRepository.getSeriesDetailById(seriesId)
            }
        }
    }
}
