package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/** Stand-in for XPopup's bottom sheet popup (the library is not served here): it slides in from the bottom. */
public class BottomPopupView extends BasePopupView {
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(@NonNull Context context) {
        super(context);
        bottomPopupContainer = new FrameLayout(context);
        addView(bottomPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        popupContentView = bottomPopupContainer;
    }

    @Override
    protected void addInnerContent() {
        addImplView(bottomPopupContainer);
    }

    @Override
    protected void doShowAnimation() {
        super.doShowAnimation();
        bottomPopupContainer.setTranslationY(getResources().getDisplayMetrics().heightPixels);
        bottomPopupContainer.animate().translationY(0).setDuration(getAnimationDuration()).start();
    }

    @Override
    protected void doDismissAnimation() {
        super.doDismissAnimation();
        bottomPopupContainer.animate().translationY(getResources().getDisplayMetrics().heightPixels)
                .setDuration(getAnimationDuration()).start();
    }
}
