/*
 * Opens the review-submission screen for one dao. The companion's start puts the id into the
 * intent. onCreate sets the Compose content on an activity-scoped view model, then reads the id
 * back and passes it to init, which loads the existing rating.
 */
package cn.drabetor.zone.ui.page.community.dao.review.submit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import cn.drabetor.zone.ui.common.theme.ZoneTheme

class DaoReviewSubmitActivity : AppCompatActivity() {

    private val submitVM by viewModels<DaoReviewSubmitViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ZoneTheme {
                DaoReviewSubmitScreen(submitVM)
            }
        }
        // A missing extra gives 0. onCreate runs again after a configuration change, so init and
        // its rating refresh repeat on the retained view model.
        val daoId = intent.getLongExtra(DaoIdKey, 0)
        submitVM.init(daoId)
    }

    companion object {
        private const val DaoIdKey = "daoId"

        @JvmStatic
        fun start(context: Context, daoId: Long) {
            Intent(context, DaoReviewSubmitActivity::class.java)
                .putExtra(DaoIdKey, daoId)
                .let {
                    context.startActivity(it)
                }
        }
    }
}
