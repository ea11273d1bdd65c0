/*
 * Shows the detail screen for one award: the companion start puts the award id into the launch
 * intent, and onCreate reads it back and passes it to the view model before setting the Compose
 * content.
 */
package cn.drabetor.zone.ui.page.community.amber.prize.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

class AmberPrizeDetailActivity : AppCompatActivity()
{

    private val detailVM: AmberPrizeDetailViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // A missing extra gives 0L, which is used as the id as is; onCreate also runs again on
        // recreation, so the prize reloads.
        detailVM.init(intent.getLongExtra(AwardIdKey, 0L))

        setContent { AmberPrizeDetailScreen(detailVM) }
    }


    companion object
    {

        @JvmStatic
        fun start(context: Context, awardId: Long)
        {
            context.startActivity(
                Intent(context, AmberPrizeDetailActivity::class.java)
                    .putExtra(AwardIdKey, awardId)
            )
        }

        // start and onCreate must both use this key, or the id comes back as 0L.
        private const val AwardIdKey = "awardId"

    }

}
