package cn.drabetor.zone.ui.page.home.news

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.app.AuditModeNewsResponse
import cn.drabetor.zone.core.repository.AppRepository

class AuditModeNewsViewModel : ViewModel() {

    val news = object : Pagination<AuditModeNewsResponse>(viewModelScope) {
        override suspend fun load(pageNumber: Int, pageSize: Int): StateData<Page<AuditModeNewsResponse>> {
            return AppRepository.listAuditModeNews(pageNumber, pageSize)
        }
    }
}
