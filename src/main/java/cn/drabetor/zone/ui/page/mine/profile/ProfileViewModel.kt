/*
 * Drives a user's profile page: a profile loader and two paginated lists (posts and daos) all
 * query by the current userId, while following a user and changing the background image report
 * through their own StateFlows. init must run first, because it sets userId and starts the loads.
 * It also listens on SharedFlowBus so that a joined dao or a deleted post reloads the matching
 * list. Each action keeps its Job, so a new call or a cancel stops the previous run, and a
 * successful follow or background change refreshes the profile.
 */
package cn.drabetor.zone.ui.page.mine.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.core.SharedFlowBus
import cn.drabetor.common.core.collect
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.DaoEvent
import cn.drabetor.zone.core.PostEvent
import cn.drabetor.zone.core.data.request.user.UploadType
import cn.drabetor.zone.core.data.response.user.UploadFileState
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.core.repository.UserRepository
import cn.drabetor.zone.ui.ext.Pagination
import cn.drabetor.zone.ui.ext.TaskUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProfileViewModel : ViewModel() {
    private var _followingJob: Job? = null
    private val _follow = MutableStateFlow<StateData<Any>>(StateData.None)
    val follow = _follow.asStateFlow()

    /**
     * Read by the lambdas below each time they run, so it stays 0 until init sets it.
     */
    var userId = 0L
        private set

    /**
     * A refresh reruns this with the userId current at that moment, so a follow or background
     * change shows up once the profile reloads.
     */
    val profile = TaskUseCase {
        UserRepository.getUserProfile(userId)
    }

    val posts = Pagination { pageNo, pageSize ->
        CommunityRepository.listUserPost(userId, pageNo, pageSize)
    }

    val daos = Pagination { pageNo, pageSize ->
        CommunityRepository.listUserDao(userId, pageNo, pageSize)
    }

    fun init(userId: Long) {
        // Set before the refreshes, which would otherwise query with the old id.
        this.userId = userId
        profile.refresh()
        posts.refresh()
        daos.refresh()
        // These collectors live in viewModelScope and end when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            SharedFlowBus.collect<DaoEvent.Join> {
                daos.refresh()
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            SharedFlowBus.collect<PostEvent.Delete> {
                posts.refresh()
            }
        }
    }

    fun followUser(isFollowed: Boolean) {
        // A new request replaces any pending one, so only the latest follow result is published.
        _followingJob?.cancel()
        // On the main thread: the Loading state builds the header's loading dialog; the request
        // itself goes to the IO threads inside fetchNetwork.
        _followingJob = viewModelScope.launch {
            _follow.update { StateData.Loading }
            _follow.update {
                val result = UserRepository.followUser(userId, isFollowed)
                if (result is StateData.Success) {
                    profile.refresh()
                }
                result
            }
        }
    }

    fun cancelFollowUserJob() {
        _followingJob?.cancel()
        // Only an in-flight Loading drops back to None; a finished Success or Error stays for the
        // UI.
        _follow.update { if (it == StateData.Loading) StateData.None else it }
    }

    private var _updateBackgroundJob: Job? = null
    private val _updateBackgroundState by lazy {
        MutableStateFlow<StateData<Any>>(StateData.None)
    }

    val updateBackgroundState: StateFlow<StateData<Any>> = _updateBackgroundState

    fun updateBackground(filepath: String) {
        _updateBackgroundJob?.cancel()
        // Cancels any earlier upload so two uploads never race to write this state.
        _updateBackgroundJob = viewModelScope.launch(Dispatchers.IO) {
            UserRepository.uploadFile(filepath, UploadType.Avatar).collect {
                // The upload flow emits progress before Success or Failure; progress sets Loading,
                // a failure ends it with the error, and only Success saves the url as the background.
                if (it is UploadFileState.Failure) {
                    _updateBackgroundState.update { _ -> StateData.Error(it.exception) }
                    return@collect
                }
                _updateBackgroundState.update { StateData.Loading }
                // Progress events stop here and leave the state at Loading.
                if (it !is UploadFileState.Success) return@collect
                _updateBackgroundState.update { _ ->
                    val updateState = UserRepository.updateUserInfo(backgroundImg = it.url)
                    if (updateState is StateData.Success) {
                        profile.refresh()
                    }
                    updateState
                }
            }
        }
    }

    fun cancelUpdateBackground() {
        _updateBackgroundJob?.cancel()
        // Same rule as cancelFollowUserJob: only Loading is reset, and a finished result is kept.
        _updateBackgroundState.update { if (it == StateData.Loading) StateData.None else it }
    }

}
