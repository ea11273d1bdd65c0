package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

/** Stand-in for XPopup's full-screen popup (the library is not served here). */
public class FullScreenPopupView extends BasePopupView {
    protected FrameLayout fullPopupContainer;
    protected View contentView;

    public FullScreenPopupView(@NonNull Context context) {
        super(context);
        fullPopupContainer = new FrameLayout(context);
        addView(fullPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        popupContentView = fullPopupContainer;
    }

    @Override
    protected void addInnerContent() {
        addImplView(fullPopupContainer);
        contentView = popupImplView;
    }
}
