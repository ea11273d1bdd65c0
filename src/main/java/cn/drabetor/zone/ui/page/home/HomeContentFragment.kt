/*
 * Base home content page that inflates a shared refresh-and-list layout and hands both views to
 * subclasses, usable only once onCreateView has run.
 */
package cn.drabetor.zone.ui.page.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.drabetor.zone.ui.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

abstract class HomeContentFragment : Fragment() {
    /**
     * Readable by anyone but set only by subclasses; reading it before onCreateView throws.
     */
    lateinit var refreshLayout: SmartRefreshLayout
        protected set

    protected lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // False keeps inflate from attaching the view; the fragment adds the returned root itself.
        val root = inflater.inflate(R.layout.main_home_content_item, container, false)
        refreshLayout = root.findViewById(R.id.refresh_layout)
        recyclerView = root.findViewById(R.id.recycler_view)
        return root
    }
}
