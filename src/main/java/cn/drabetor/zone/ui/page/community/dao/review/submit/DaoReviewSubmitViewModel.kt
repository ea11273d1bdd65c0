/*
 * Holds the review form as Compose state, alongside two task use cases: rating loads the dao's
 * rating and submitting sends the review. Both read daoId, so init must run before either is
 * refreshed.
 */
package cn.drabetor.zone.ui.page.community.dao.review.submit

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import cn.drabetor.common.data.UseCase
import cn.drabetor.zone.core.data.response.community.DaoRatingResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.ext.TaskUseCase

class DaoReviewSubmitViewModel : ViewModel() {

    private var daoId: Long = 0

    var stars by mutableStateOf(0)
        private set

    /**
     * Recomputed whenever stars changes; the initial 0 falls through to the else prompt until a
     * star is chosen.
     */
    val starStr by derivedStateOf {
        when (stars) {
            1 -> "辣鸡"
            2 -> "不太行"
            3 -> "还可以"
            4 -> "很不错"
            5 -> "Legendary"
            else -> "请点击"
        }
    }

    var content by mutableStateOf("")
        private set

    val rating: UseCase<DaoRatingResponse?> = TaskUseCase {
        CommunityRepository.getDaoRating(daoId)
    }
    val submitting = TaskUseCase {
        // The lambda reads stars and content when it is invoked, so it sends the form's current
        // values rather than those present at construction.
        CommunityRepository.submitDaoReview(daoId, stars, content)
    }

    fun init(daoId: Long) {
        this.daoId = daoId
        rating.refresh()
    }

    fun submit() {
        submitting.refresh()
    }

    /**
     * Clamps to 1..5, so 7 becomes 5 and 0 becomes 1; once this has been called, stars can no
     * longer return to 0.
     */
    fun updateStars(stars: Int) {
        this.stars = stars
            .coerceAtMost(5)
            .coerceAtLeast(1)
    }

    fun updateContent(content: String) {
        // Longer input is truncated to its first 1000 characters rather than rejected.
        this.content = content.take(1000)
    }

}
