package cn.drabetor.zone.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.drabetor.zone.ui.R;
import cn.drabetor.zone.ui.common.widget.view.CollapsingTopBarLayout;
import cn.drabetor.zone.ui.page.mine.profile.widget.ProfilePageIndicator;
import cn.drabetor.zone.ui.page.mine.profile.widget.ProfileTopBar;

public class ProfileActivityBindingImpl extends ProfileActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no include tags.
        sIncludes = null;
        // Slot 0 is the root; the ids use slots 1 to 7, so the array size is 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.collapsing, 1);
        sViewsWithIds.put(R.id.iv_background, 2);
        sViewsWithIds.put(R.id.compose_header, 3);
        sViewsWithIds.put(R.id.pager_indicator, 4);
        sViewsWithIds.put(R.id.pager_content, 5);
        sViewsWithIds.put(R.id.top_bar_placeholder, 6);
        sViewsWithIds.put(R.id.top_bar, 7);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public ProfileActivityBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is one more than the largest slot above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ProfileActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indices follow the slot table. Zero observable fields are passed.
        super(bindingComponent, root, 0
            , (CollapsingTopBarLayout) bindings[1]
            , (ComposeView) bindings[3]
            , (ImageView) bindings[2]
            , (ViewPager2) bindings[5]
            , (ProfilePageIndicator) bindings[4]
            , (ProfileTopBar) bindings[7]
            , (LinearLayout) bindings[6]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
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
