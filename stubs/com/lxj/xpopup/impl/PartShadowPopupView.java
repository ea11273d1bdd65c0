package com.lxj.xpopup.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;

/** Stand-in for XPopup's full-width popup under a view (the library is not served here). */
public class PartShadowPopupView extends AttachPopupView {
    public PartShadowPopupView(@NonNull Context context) {
        super(context);
        attachPopupContainer.getLayoutParams().width = LayoutParams.MATCH_PARENT;
    }
}
