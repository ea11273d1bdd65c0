/*
 * Hosts the community calendar page in a fragment by returning a ComposeView whose content is
 * CommunityCalendarScreen inside ZoneTheme.
 */
package cn.drabetor.zone.ui.page.community.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import cn.drabetor.zone.ui.common.theme.ZoneTheme

class CommunityCalendarFragment : Fragment() {

    companion object {
        fun newInstance(): CommunityCalendarFragment {
            return CommunityCalendarFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new ComposeView is built each time the fragment creates its view, so the composition
        // starts over with that view.
        return ComposeView(requireContext()).apply {
            setContent { CommunityCalendarPage() }
        }
    }
}

@Composable
private fun CommunityCalendarPage() {
    ZoneTheme {
        CommunityCalendarScreen()
    }
}
