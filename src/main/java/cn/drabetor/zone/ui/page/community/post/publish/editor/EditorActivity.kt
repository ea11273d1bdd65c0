/*
 * Hosts the post editor: it reads a dao id and a draft id from the launching intent, passes them
 * to the view model, and renders EditorScreen under ZoneTheme. The screen's callback goes through
 * showBannerPopup, which stops with a toast if the title is blank or the body has under 50
 * characters, and otherwise shows the banner popup.
 */
package cn.drabetor.zone.ui.page.community.post.publish.editor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.community.post.publish.editor.popup.BannerPopup
import com.blankj.utilcode.util.ToastUtils

class EditorActivity : AppCompatActivity() {

    private val editorVM by viewModels<EditorViewModel>()

    private val bannerPopup by lazy { BannerPopup.create(this, editorVM) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Absent extras read as 0L, and a zero draftId makes init skip loading a draft, as when
        // start is called with only a daoId.
        editorVM.init(
            daoId = intent.getLongExtra(DaoIdKey, 0L),
            draftId = intent.getLongExtra(DraftIdKey, 0L),
        )

        setContent {
            ZoneTheme {
                EditorScreen(editorVM, ::showBannerPopup)
            }
        }
    }

    private fun showBannerPopup() {
        if (editorVM.content.title.isBlank()) {
            ToastUtils.showShort("标题不可为空")
            return
        }
        if (editorVM.content.charCount < 50) {
            ToastUtils.showShort("正文字数过少，建议不少于50字")
            return
        }
        bannerPopup.show()
    }

    companion object {

        private const val DaoIdKey = "daoId"
        private const val DraftIdKey = "draftId"

        @JvmStatic
        fun start(context: Context, daoId: Long = 0L, draftId: Long = 0L) {
            context.startActivity(Intent(context, EditorActivity::class.java)
                .putExtra(DraftIdKey, draftId)
                .putExtra(DaoIdKey, daoId))
        }
    }
}
