/*
 * Creates the concrete binding for mine_order_activity, whose ConstraintLayout root contains a top
 * bar, an indicator and a ViewPager2. mapBindings gathers those views into a four-slot array in
 * one pass, guided by the id-to-slot table. The constructor then casts each slot into the parent's
 * fields. The layout has no variables or observed fields, so its dirty tracking is a single bit.
 * invalidateAll raises the bit, executeBindings lowers it, and hasPendingBindings checks it.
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
import cn.drabetor.zone.ui.common.widget.view.TextIndicator;
import cn.drabetor.zone.ui.common.widget.view.TopBar;

public class MineOrderActivityBindingImpl extends MineOrderActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must agree with the indexes read in the private constructor.
        sViewsWithIds.put(R.id.top_bar, 1);
        sViewsWithIds.put(R.id.indicator, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public MineOrderActivityBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 4 covers the root in slot 0 plus three views with ids. For example,
        // R.id.view_pager maps to slot 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MineOrderActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's first parameter is the indicator, so bindings[2] comes first, then the
        // TopBar from slot 1 and the ViewPager2 from slot 3.
        super(bindingComponent, root, 0
            , (TextIndicator) bindings[2]
            , (TopBar) bindings[1]
            , (ViewPager2) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Drops the root's tag now that mapBindings has read it.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view.
        setRootTag(root);
        // Requests the first bind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value, because the field initializer has already
                // run before the constructor calls this method.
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
        // No variables are declared, so every id yields true and nothing is kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so a change never leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no bindings to write, this only zeroes the flags so that no pending work is
            // reported.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
