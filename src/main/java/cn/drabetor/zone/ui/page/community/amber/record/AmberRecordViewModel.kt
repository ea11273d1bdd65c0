package cn.drabetor.zone.ui.page.community.amber.record

import androidx.lifecycle.ViewModel
import cn.drabetor.common.data.Pagination
import cn.drabetor.zone.core.data.response.user.AmberRecordResponse
import cn.drabetor.zone.core.repository.UserRepository
import cn.drabetor.zone.ui.ext.Pagination

class AmberRecordViewModel : ViewModel() {

    /**
     * Each load asks the repository for one page of records using only the page number and size.
     */
    val amberRecords: Pagination<AmberRecordResponse> = Pagination { page, size ->
        UserRepository.listAmberRecord(page, size)
    }
}
