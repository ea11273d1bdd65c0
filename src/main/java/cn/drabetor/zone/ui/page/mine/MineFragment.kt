/*
 * Hosts the Mine screen as Compose content inside a Fragment, handing it a MineViewModel. The
 * Compose view is built in onCreateView and wrapped in the app theme.
 */
package cn.drabetor.zone.ui.page.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import cn.drabetor.common.core.appVMStoreOwner
import cn.drabetor.zone.ui.common.theme.ZoneTheme

class MineFragment : Fragment() {

    /**
     * The view model is kept in the store of requireActivity().appVMStoreOwner, not this fragment.
     * It is first read inside the composition, once the fragment is attached, so requireActivity
     * does not throw.
     */
    private val mineVM by viewModels<MineViewModel>(ownerProducer = { requireActivity().appVMStoreOwner })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            // Dispose the Composition when viewLifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ZoneTheme {
                    MineScreen(mineVM)
                }
            }
        }

    companion object {
        /**
         * Takes no arguments.
         */
        fun newInstance() = MineFragment()
    }
}
