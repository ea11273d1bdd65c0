/*
 * Opens a screen for editing one dao, whose Long id travels in the launching intent; onCreate
 * passes that id to the view model and then draws the edit screen in the app theme.
 */
package cn.drabetor.zone.ui.page.community.dao.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import cn.drabetor.zone.ui.common.theme.ZoneTheme

class DaoEditActivity : AppCompatActivity() {
    private val editVM by viewModels<DaoEditViewModel>()

    companion object {
        // Extra key shared by start and onCreate; both must use it.
        private const val IdKey: String = "daoId"

        @JvmStatic
        fun start(context: Context, daoId: Long) {
            val intent = Intent(context, DaoEditActivity::class.java)
                .putExtra(IdKey, daoId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent without this extra yields 0, which is passed on unchanged.
        editVM.init(intent.getLongExtra(IdKey, 0))
        setContent {
            ZoneTheme {
                DaoEditScreen(editVM)
            }
        }
    }
}
