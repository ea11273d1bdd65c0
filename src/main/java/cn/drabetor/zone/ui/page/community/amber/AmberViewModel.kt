/*
 * Backs the amber screen with the sign board, a sign-in action and two paged prize lists. Loading
 * info also predicts how much amber today's sign-in would give and stores it in todayAmber. A
 * successful sign-in reloads info, so the board shows the new state.
 */
package cn.drabetor.zone.ui.page.community.amber

import androidx.lifecycle.ViewModel
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.UseCase
import cn.drabetor.zone.core.data.response.user.SignBoardResponse
import cn.drabetor.zone.core.repository.UserRepository
import cn.drabetor.zone.core.data.response.user.AmberPrizeResponse
import cn.drabetor.zone.ui.ext.Pagination
import cn.drabetor.zone.ui.ext.TaskUseCase

class AmberViewModel : ViewModel() {

    /**
     * Stays 0 until a successful load of a board not yet signed today; a later load that is
     * already signed keeps the earlier value.
     */
    var todayAmber: Int = 0

    val info: UseCase<SignBoardResponse> = TaskUseCase {
        UserRepository.getSignBoard().also {
            if (it is StateData.Success) {
                it.data?.let { sign ->
                    if (!sign.isSignInToday && sign.credits.isNotEmpty()) {
                        // 预测今天签到可得的琥珀数量
                        val index = sign.days.coerceIn(0, sign.credits.lastIndex)
                        // Clamping keeps the index in range: with days = 5 and three credits the
                        // index is 2, the last one, and a negative days gives 0.
                        todayAmber = sign.credits[index]
                    }
                }
            }
        }
    }

    val signing: UseCase<Any> = TaskUseCase {
        UserRepository.signIn().also {
            if (it is StateData.Success) {
                // Reloading after success brings the board's signed state and credits up to date.
                info.refresh()
            }
        }
    }

    /**
     * Pages through all amber prizes, passing each page number and size to the repository.
     */
    val amberAwards = Pagination<AmberPrizeResponse> { page, pageSize ->
        UserRepository.listAmberPrize(page, pageSize)
    }


    /**
     * Pages through only the current user's prizes in the same way.
     */
    val myAmberAwards = Pagination<AmberPrizeResponse> { page, pageSize ->
        UserRepository.listMyAmberPrize(page, pageSize)
    }
}
