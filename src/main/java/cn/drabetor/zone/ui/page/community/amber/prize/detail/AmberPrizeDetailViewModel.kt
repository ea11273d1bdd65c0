/*
 * Holds the prize id and two task use cases whose lambdas read prizeId whenever they run: prize
 * loads the award and exchange redeems it. init must set the id first.
 */
package cn.drabetor.zone.ui.page.community.amber.prize.detail

import androidx.lifecycle.ViewModel
import cn.drabetor.common.data.UseCase
import cn.drabetor.common.data.doOnSuccess
import cn.drabetor.zone.core.data.response.user.AmberPrizeResponse
import cn.drabetor.zone.core.repository.UserRepository
import cn.drabetor.zone.ui.ext.TaskUseCase

class AmberPrizeDetailViewModel : ViewModel()
{

    /**
     * Starts at 0 and stays 0 until init runs.
     */
    var prizeId: Long = 0


    val prize: UseCase<AmberPrizeResponse> = TaskUseCase {
        UserRepository.getAmberPrize(prizeId)
    }


    // A successful exchange reloads the prize so its owned state is shown
    val exchange: UseCase<Boolean> = TaskUseCase {
        UserRepository.exchangePrize(prizeId)
            .doOnSuccess { prize.refresh() }
    }


    fun init(awardId: Long)
    {
        // Set before the refresh so that the load uses this id.
        prizeId = awardId

        prize.refresh()
    }


}
