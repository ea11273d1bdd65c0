package cn.drabetor.zone.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.drabetor.zone.ui.R;
import cn.drabetor.zone.ui.common.widget.view.CollapsingTopBarLayout;
import cn.drabetor.zone.ui.common.widget.view.TopBar;
import cn.drabetor.zone.ui.page.community.dao.detail.widgets.DaoDetailPageIndicator;

public class CommunityDaoDetailActivityBindingImpl extends CommunityDaoDetailActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no include tags.
        sIncludes = null;
        // Slot 0 is the root; the ids use slots 1 to 6, so the array size is 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.collapsing, 1);
        sViewsWithIds.put(R.id.compose_header, 2);
        sViewsWithIds.put(R.id.top_bar, 3);
        sViewsWithIds.put(R.id.indicator_view, 4);
        sViewsWithIds.put(R.id.pager_content, 5);
        sViewsWithIds.put(R.id.iv_add, 6);
    }
    @NonNull
    private final CoordinatorLayout mboundView0;

    public CommunityDaoDetailActivityBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is one more than the largest slot above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CommunityDaoDetailActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indices follow the slot table. Zero observable fields are passed.
        super(bindingComponent, root, 0
            , (CollapsingTopBarLayout) bindings[1]
            , (ComposeView) bindings[2]
            , (DaoDetailPageIndicator) bindings[4]
            , (ImageView) bindings[6]
            , (ViewPager2) bindings[5]
            , (TopBar) bindings[3]
            );
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // The tag marker is cleared before setRootTag attaches this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This schedules the initial binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, because the layout declares no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variables exist, so every variable id is reported as handled.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions bound, this only clears the pending flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
