/*
 * Loads a dao review detail screen: the dao, the review, its like info and paged comments. Each
 * has its own TaskUseCase or Pagination, and every loader reads the shared daoId and reviewId.
 * init must run first to set both ids and start all loads. Like and dislike changes run through
 * one cancellable job and reload review and like info on success.
 */
package cn.drabetor.zone.ui.page.community.dao.review.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.core.data.response.community.DaoReviewCommentResponse
import cn.drabetor.zone.ui.ext.Pagination
import cn.drabetor.zone.ui.ext.TaskUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DaoReviewDetailViewModel : ViewModel() {
  /**
   * Stays 0 until init; the loaders read it whenever they run.
   */
  var daoId: Long = 0L
    private set
  var reviewId: Long = 0L
    private set
  val dao = TaskUseCase {
    CommunityRepository.getDaoById(daoId)
  }
  val review = TaskUseCase {
    CommunityRepository.getDaoReview(daoId, reviewId)
  }
  val likes = TaskUseCase {
    CommunityRepository.getDaoReviewLikeInfo(reviewId)
  }
  val comments = Pagination<DaoReviewCommentResponse> { page, size ->
    CommunityRepository.listDaoReviewComment(daoId, reviewId, page, size)
  }

  /**
   * The ids are set before the refreshes so each loader sees the new values.
   */
  fun init(daoId: Long, reviewId: Long) {
    this.daoId = daoId
    this.reviewId = reviewId
    dao.refresh()
    review.refresh()
    likes.refresh()
    comments.refresh()
  }

  /**
   * Like and dislike share this job, so a newer request cancels one still running.
   */
  private var changeStateJob: Job? = null

  fun updateLike(isLike: Boolean) {
    changeStateJob?.cancel()
    changeStateJob = viewModelScope.launch(Dispatchers.IO) {
      // The dislike flag is sent as false; only a Success result triggers the reloads.
      val data = CommunityRepository.updateDaoReviewLikeState(daoId, reviewId, isLike, false)
      if (data is StateData.Success) {
        review.refresh()
        likes.refresh()
      }
    }
  }

  fun updateDislike(isDislike: Boolean) {
    changeStateJob?.cancel()
    changeStateJob = viewModelScope.launch(Dispatchers.IO) {
      val data = CommunityRepository.updateDaoReviewLikeState(daoId, reviewId, false, isDislike)
      if (data is StateData.Success) {
        review.refresh()
        likes.refresh()
      }
    }
  }
}
