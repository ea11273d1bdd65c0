/*
 * Holds a search keyword and two paged lists of follow users that differ only in the final
 * boolean.
 */
package cn.drabetor.zone.ui.page.mine.profile.follow

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import cn.drabetor.zone.core.repository.UserRepository
import cn.drabetor.zone.ui.ext.Pagination

class FollowViewModel : ViewModel() {
     var keyword by mutableStateOf("")
    /**
     * Each page load reads keyword at call time, so a changed keyword affects only later loads.
     */
    val idols = Pagination { page, size -> UserRepository.listFollowUser(keyword, page, size, false) }
    val fans = Pagination { page, size -> UserRepository.listFollowUser(keyword, page, size, true) }
}
