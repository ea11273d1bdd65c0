package cn.drabetor.zone.ui.common

import android.app.Application
import android.graphics.Rect
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cn.drabetor.zone.ui.common.widget.view.SpaceItemDecoration
import cn.drabetor.zone.ui.common.widget.view.addSpaceItemDecoration
import com.blankj.utilcode.util.SizeUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpaceItemDecorationTest {
    /** Lays out [count] 50px items and returns each item's decoration as left, top, right, bottom. */
    private fun offsets(manager: RecyclerView.LayoutManager, count: Int, decorate: RecyclerView.() -> Unit): List<List<Int>> {
        val recyclerView = RecyclerView(ApplicationProvider.getApplicationContext())
        recyclerView.decorate()
        recyclerView.layoutManager = manager
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(50, 50) }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = count
        }
        recyclerView.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 400, 800)
        return (0 until count).map {
            val rect = Rect()
            recyclerView.getDecoratedBoundsWithMargins(recyclerView.getChildAt(it), rect)
            val child = recyclerView.getChildAt(it)
            listOf(child.left - rect.left, child.top - rect.top, rect.right - child.right, rect.bottom - child.bottom)
        }
    }

    @Test
    fun spaceGoesBetweenRowsAndColumnsOnly() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val space = SizeUtils.dp2px(15f)
        // vertical list: a gap above every item but the first, none at the ends
        assertEquals(
            listOf(listOf(0, 0, 0, 0), listOf(0, space, 0, 0), listOf(0, space, 0, 0)),
            offsets(LinearLayoutManager(context), 3) { addSpaceItemDecoration(verticalSpaceDp = 15) }
        )
        // horizontal list: the horizontal space goes before every item but the first
        assertEquals(
            listOf(listOf(0, 0, 0, 0), listOf(10, 0, 0, 0)),
            offsets(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false), 2) { addItemDecoration(SpaceItemDecoration(10, 20)) }
        )
        // two columns: the 15px column gap is split so both columns keep their width, rows after the first get 20px
        assertEquals(
            listOf(listOf(0, 0, 8, 0), listOf(7, 0, 0, 0), listOf(0, 20, 8, 0)),
            offsets(GridLayoutManager(context, 2), 3) { addSpaceItemDecoration(horizontalSpacePx = 15, verticalSpacePx = 20) }
        )
    }
}
