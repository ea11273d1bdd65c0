package cn.drabetor.zone.ui.page.mine.transfer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.TopBarBox
import cn.drabetor.zone.ui.common.widget.compose.TopBarIcon
import cn.drabetor.zone.ui.common.widget.compose.TopBarTextButton
import cn.drabetor.zone.ui.common.widget.view.TextIndicator
import cn.drabetor.zone.ui.databinding.MineTransferActivityBinding
import cn.drabetor.zone.ui.page.login.LoginActivity
import cn.drabetor.zone.ui.page.main.MainActivity

/**
 * Transfer records, shown as one tab per transfer type.
 */
class TransferRecordActivity : AppCompatActivity() {
    lateinit var binding: MineTransferActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.mine_transfer_activity)

        binding.topBar.setContent {
            ZoneTheme {
                TopBarBox {
                    TopBarIcon(iconResId = R.drawable.common_back_ic, modifier = Modifier.align(Alignment.CenterStart)) {
                        finish()
                    }

                    // The indicator is created once by the factory and bound to the pager here.
                    // Its titles and the pager's pages both come from AllTransferTypes, so each
                    // tab lines up with the page at the same position.
                    AndroidView(factory = { context ->
                        TextIndicator(context).apply {
                            setTitles(AllTransferTypes.map { it.toString() })
                            setupWithViewPager2(binding.viewPager)
                        }
                    }, modifier = Modifier.align(Alignment.Center).padding(horizontal = 80.dp))

                    TopBarTextButton("去转赠", modifier = Modifier.align(Alignment.CenterEnd)) {
                        // Passes true to MainActivity.start, and this page stays open behind it.
                        MainActivity.start(this@TransferRecordActivity, true)
                    }
                }
            }
        }

        // Pages follow the order of AllTransferTypes. The adapter gets one page per type, so
        // adding a type adds both a tab and a page.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = AllTransferTypes.size

            override fun createFragment(position: Int) = RecordFragment.newInstance(AllTransferTypes[position])
        }

        // Close this page once the user logs out.
        lifecycleScope.launchWhenCreated {
            // Collection restarts whenever the activity comes back to CREATED. A Logout state seen
            // at any point, including one already held when collection starts, calls finish().
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                LoginManager.state.collect { state ->
                    if (state is LoginManager.State.Logout) {
                        finish()
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // When the user is not logged in, the login screen is shown instead, and this page is
            // not opened afterwards.
            if (LoginManager.isLogin().value) {
                context.startActivity(Intent(context, TransferRecordActivity::class.java))
            } else {
                LoginActivity.start(context)
            }
        }
    }
}
