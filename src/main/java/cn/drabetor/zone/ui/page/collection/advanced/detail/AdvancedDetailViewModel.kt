/*
 * Loads one advanced item by id on the IO dispatcher and publishes its state through a read-only
 * StateFlow that starts as StateData.None. Callers must set advancedId before calling
 * refreshAdvancedDetail, or the default 0L is requested.
 */
package cn.drabetor.zone.ui.page.collection.advanced.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.collection.AdvancedResponse
import cn.drabetor.zone.core.repository.CollectionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AdvancedDetailViewModel : ViewModel() {

  private val _advanced = MutableStateFlow<StateData<AdvancedResponse>>(StateData.None)

  val advanced: StateFlow<StateData<AdvancedResponse>> = _advanced

  var advancedId: Long = 0L

  fun refreshAdvancedDetail() {
    viewModelScope.launch(Dispatchers.IO) {
      // Loading is emitted first so collectors see progress before the repository result replaces
      // it.
      _advanced.update { StateData.loading() }
      _advanced.update { CollectionRepository.getAdvancedById(advancedId) }
    }
  }
}
