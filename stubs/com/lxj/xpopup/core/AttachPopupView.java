package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupPosition;

/**
 * Stand-in for XPopup's popup attached to a view (the library is not served here): the content
 * sits under the builder's atView, or above it when there is no room below (unless
 * PopupPosition.Bottom is asked for).
 */
public class AttachPopupView extends BasePopupView {
    protected FrameLayout attachPopupContainer;

    public AttachPopupView(@NonNull Context context) {
        super(context);
        attachPopupContainer = new FrameLayout(context);
        addView(attachPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        popupContentView = attachPopupContainer;
    }

    @Override
    protected void addInnerContent() {
        addImplView(attachPopupContainer);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View atView = popupInfo == null ? null : popupInfo.atView;
        if (atView == null) return;
        int[] at = new int[2];
        int[] own = new int[2];
        atView.getLocationInWindow(at);
        getLocationInWindow(own);
        int below = at[1] - own[1] + atView.getHeight();
        boolean down = popupInfo.popupPosition == PopupPosition.Bottom
                || below + attachPopupContainer.getHeight() <= getHeight();
        attachPopupContainer.setTranslationX(Math.max(0, Math.min(at[0] - own[0], getWidth() - attachPopupContainer.getWidth())));
        attachPopupContainer.setTranslationY(down ? below : at[1] - own[1] - attachPopupContainer.getHeight());
    }
}
