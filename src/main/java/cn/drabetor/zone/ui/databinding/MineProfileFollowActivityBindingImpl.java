/*
 * Creates the concrete binding for mine_profile_follow_activity, a ConstraintLayout root holding a
 * FollowTopBar and a ViewPager2. mapBindings fills a three-slot array in one pass using the
 * id-to-slot table, and the constructor hands the cast slots to the parent. With no variables and
 * no observed fields, rebinding reduces to one dirty bit. invalidateAll sets it, executeBindings
 * clears it, and hasPendingBindings reads it.
 */
package cn.drabetor.zone.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.drabetor.zone.ui.R;
import cn.drabetor.zone.ui.page.mine.profile.follow.FollowTopBar;

public class MineProfileFollowActivityBindingImpl extends MineProfileFollowActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The top bar is assigned slot 1 and the pager slot 2. The constructor's array indexes
        // rely on these numbers.
        sViewsWithIds.put(R.id.top_bar, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public MineProfileFollowActivityBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are requested: slot 0 for the root and slots 1 and 2 for the two views that
        // have ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MineProfileFollowActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] is cast to FollowTopBar and bindings[2] to ViewPager2, matching the parent's
        // parameter order. A different view type at either id would throw ClassCastException.
        super(bindingComponent, root, 0
            , (FollowTopBar) bindings[1]
            , (ViewPager2) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's tag, which mapBindings has already read.
        this.mboundView0.setTag(null);
        // Registers this binding on the root so it can be found from the view.
        setRootTag(root);
        // Queues the initial bind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field initializer has already run before the constructor calls this method,
                // so this replaces the all-ones value with the single bit 0x1.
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
        // The layout has no variables, so any id is accepted without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this always reports that no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write into the views, so the pass only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
