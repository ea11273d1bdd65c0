/*
 * Shows the proposal submission screen for a DAO id carried in the launch intent. It draws the
 * Compose screen in the app theme, then passes the id to the view model, which loads the proposal
 * precondition.
 */
package cn.drabetor.zone.ui.page.community.dao.proposal.submit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import cn.drabetor.zone.ui.common.theme.ZoneTheme

class ProposalSubmitActivity : AppCompatActivity() {
    private val submitVM by viewModels<ProposalSubmitViewModel>()

    companion object {
        private const val DaoIdKey = "daoId"

        @JvmStatic
        fun start(context: Context, daoId: Long) {
            val intent = Intent(context, ProposalSubmitActivity::class.java)
                .putExtra(DaoIdKey, daoId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ZoneTheme {
                ProposalSubmitScreen(submitVM)
            }
        }

        // Without the extra, 0 is passed on as the DAO id.
        val daoId = intent.getLongExtra(DaoIdKey, 0L)
        submitVM.init(daoId)
    }
}
