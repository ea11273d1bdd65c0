package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

/** Stand-in for XPopup's popup options (the library is not served here), with their defaults. */
public class PopupInfo {
    public boolean isViewMode = false;
    public boolean isDestroyOnDismiss = false;
    public boolean hasShadowBg = true;
    public int shadowBgColor = 0x80000000;
    public PopupAnimation popupAnimation;
    public PopupPosition popupPosition;
    public View atView;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean isRequestFocus = true;
    public boolean autoOpenSoftInput = false;
    public boolean moveUpToKeyboard = true;
    /** Drag-to-close is not offered by this stand-in; the option is kept for the builder. */
    public boolean enableDrag = true;
    public boolean autoDismiss = true;
}
