/*
 * Hosts the main screen: a Compose bottom navigation bar above a container that shows one fragment
 * per page chosen in MainViewModel. Each page emitted by mainVM.page is mapped to a cached
 * fragment, shown in one synchronous transaction, while the other cached fragments are hidden.
 * Incoming intents can open a browsable URI and select the Showroom or Community page through an
 * extra that start() writes. An update check runs at creation, and its result, collected from
 * AboutViewModel, may open an update popup.
 */
package cn.drabetor.zone.ui.page.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.common.data.dataOrNull
import cn.drabetor.common.share.ShareUtils
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.AppUpdatePopup
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.databinding.MainActivityBinding
import cn.drabetor.zone.ui.ext.jump
import cn.drabetor.zone.ui.ext.validBrowsableUri
import cn.drabetor.zone.ui.page.community.CommunityFragment
import cn.drabetor.zone.ui.page.home.HomeFragment
import cn.drabetor.zone.ui.page.mine.MineFragment
import cn.drabetor.zone.ui.page.mine.about.AboutViewModel
import cn.drabetor.zone.ui.page.showroom.ShowroomFragment

/**
 * 主页底部导航栏（主题包裹）
 */
@Composable
fun MainActivityDecorator() {
    ZoneTheme { NavBar() }
}

class MainActivity : AppCompatActivity() {

    private lateinit var binding: MainActivityBinding

    private val mainVM by viewModels<MainViewModel>()
    internal val aboutVM by viewModels<AboutViewModel>()

    /**
     * One fragment per page, created on first selection; a fragment found here is hidden on page
     * switches, while other added fragments are removed.
     */
    internal val fragments = mutableMapOf<MainViewModel.Page, Fragment>()

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The URI is handled first, then the page extra; a missing or unknown extra leaves the
        // current page unchanged.
        intent.data?.takeIf { it.validBrowsableUri }?.jump(this)

        when(intent.getStringExtra(JumpPageKey)) {
            JumpToShowroom -> mainVM.selectPage(MainViewModel.Page.Showroom)
            JumpToDao -> mainVM.selectPage(MainViewModel.Page.Community)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * BINDING
         */
        binding = DataBindingUtil.setContentView(this, R.layout.main_activity)
        binding.navContainer.setContent { MainActivityDecorator() }

        /**
         * ON FLOW
         */
        lifecycleScope.launchWhenCreated {
            mainVM.page.collect {
                // getOrPut reuses the same instance on later selections, so switching back keeps
                // that page's fragment state.
                val frag = fragments.getOrPut(it) {
                    when (it) {
                        MainViewModel.Page.Home -> HomeFragment.newInstance()
                        MainViewModel.Page.Showroom -> ShowroomFragment.newInstance()
                        MainViewModel.Page.Community -> CommunityFragment.newInstance()
                        MainViewModel.Page.Mine -> MineFragment.newInstance()
                    }
                }
                // After recreation this map starts empty, so fragments the FragmentManager
                // restored are not in it and get removed instead of hidden; commitNow applies the
                // change at once, so isAdded is current when the next page arrives.
                supportFragmentManager.beginTransaction()
                    .apply {
                        supportFragmentManager.fragments.filter { it.isAdded }.forEach {
                            if (it in fragments.values) hide(it)
                            else remove(it)
                        }
                        if (frag.isAdded) show(frag)
                        else add(R.id.host_container, frag)
                    }
                    .commitNow()
            }
        }

        lifecycleScope.launchWhenCreated {
            // Collection starts from CREATED and is cancelled when the lifecycle drops below it.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                aboutVM.latestAppVersion.collect {
                    // The popup opens only when the result carries data and that data reports a
                    // newer version.
                    it.dataOrNull?.takeIf { it.isNewAppVersionExists() }?.let { AppUpdatePopup.show(this@MainActivity, it) }
                }
            }
        }

        // The collector above is launched first, so the result of this check reaches it through
        // latestAppVersion.
        aboutVM.checkForUpdates()

        // The intent that starts a new instance is handled as one delivered to a running instance.
        if (savedInstanceState == null) onNewIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on so ShareUtils can finish a share flow it started.
        ShareUtils.onActivityResult(this, requestCode, resultCode, data)
    }

    companion object {
        private const val JumpPageKey = "jump_page"
        private const val JumpToShowroom = "jump_to_showroom"
        private const val JumpToDao = "jump_to_dao"

        @JvmStatic
        fun start(context: Context,
                  jumpToShowroom: Boolean = false,
                  jumpToDao: Boolean = false){
            val intent = Intent(context, MainActivity::class.java)
            // If both flags are true, Showroom wins; with neither, no extra is written and no page
            // is selected.
            if (jumpToShowroom) intent.putExtra(JumpPageKey, JumpToShowroom)
            else if (jumpToDao) intent.putExtra(JumpPageKey, JumpToDao)
            context.startActivity(intent)
        }
    }
}
